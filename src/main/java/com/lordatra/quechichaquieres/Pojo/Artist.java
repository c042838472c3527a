/*
 * Plain artist record filled by Gson: id, name and image.
 */
package com.lordatra.quechichaquieres.Pojo;

public class Artist {

  public String id;
  public String artist;
  public String image;
}
