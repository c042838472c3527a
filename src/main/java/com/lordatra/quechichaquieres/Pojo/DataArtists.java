/*
 * Gson wrapper whose artists field holds an answer's artist list.
 */
package com.lordatra.quechichaquieres.Pojo;

import java.util.ArrayList;

public class DataArtists {

  public ArrayList<Artist> artists;
}
