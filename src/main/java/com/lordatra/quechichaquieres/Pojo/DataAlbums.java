/*
 * Gson wrapper whose albums field holds an answer's album list.
 */
package com.lordatra.quechichaquieres.Pojo;

import java.util.ArrayList;

public class DataAlbums {

  public ArrayList<Album> albums;
}
