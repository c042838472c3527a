package com.lordatra.quechichaquieres.Pojo;

public class NeedUpgrade {

  /** Version code of the newest release. */
  public int version;
}
