/*
 * Gson wrapper whose playlists field holds an answer's playlist list.
 */
package com.lordatra.quechichaquieres.Pojo;

import java.util.ArrayList;

public class DataPlaylist {

  public ArrayList<Playlist> playlists;
}
