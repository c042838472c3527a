/*
 * Plain playlist record filled by Gson: id, name and image.
 */
package com.lordatra.quechichaquieres.Pojo;

public class Playlist {

  public String id;
  public String playlist;
  public String image;
}
