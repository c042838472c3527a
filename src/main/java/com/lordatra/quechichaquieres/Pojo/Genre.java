/*
 * Plain genre record filled by Gson: id, name and image.
 */
package com.lordatra.quechichaquieres.Pojo;

public class Genre {

  public String id;
  public String genre;
  public String image;
}
