/*
 * Maps a saved playlist to a row of the ActiveAndroid "Playlists" table, holding its name and a
 * song count.
 */
package com.lordatra.quechichaquieres.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name="Playlists")
public class Playlist extends Model {

  @Column(name = "Name")
  public String name;

  /**
   * A stored number: this class does not count the Song rows that point at the playlist, so
   * callers must keep it in step themselves.
   */
  @Column(name = "TotalSongs")
  public int totalSongs;

  public int getTotalSongs() {
    return totalSongs;
  }

  public String getName() {
    return name;
  }
}
