/*
 * Gson target for the ads answer: a list of App entries.
 */
package com.lordatra.quechichaquieres.Pojo;

import java.util.ArrayList;

public class AdvertisingOwnData {

  public ArrayList<App> ads;
}
