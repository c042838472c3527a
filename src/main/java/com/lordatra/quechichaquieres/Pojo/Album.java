/*
 * Plain album record filled by Gson: id, name and image.
 */
package com.lordatra.quechichaquieres.Pojo;

public class Album {

  public String id;
  public String album;
  public String image;
}
