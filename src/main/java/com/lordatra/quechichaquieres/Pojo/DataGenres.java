/*
 * Gson wrapper whose genres field holds an answer's genre list.
 */
package com.lordatra.quechichaquieres.Pojo;

import java.util.ArrayList;

public class DataGenres {

  public ArrayList<Genre> genres;
}
