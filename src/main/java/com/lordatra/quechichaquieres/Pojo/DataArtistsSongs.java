/*
 * Gson wrapper with both artist and song lists, as in genre answers.
 */
package com.lordatra.quechichaquieres.Pojo;

import java.util.ArrayList;

public class DataArtistsSongs {

  public ArrayList<Artist> artists;
  public ArrayList<Song> songs;
}
