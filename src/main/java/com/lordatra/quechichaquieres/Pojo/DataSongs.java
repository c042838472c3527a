/*
 * Gson wrapper for song lists; the top songs become the queue.
 */
package com.lordatra.quechichaquieres.Pojo;

import java.util.ArrayList;

public class DataSongs {

  public ArrayList<Song> songs;
}
