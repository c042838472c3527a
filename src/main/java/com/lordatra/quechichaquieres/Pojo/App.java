/*
 * Plain app record filled by Gson: name, image and url.
 */
package com.lordatra.quechichaquieres.Pojo;

public class App {

  public String name;
  public String image;
  public String url;
}
