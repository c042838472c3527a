/*
 * Maps one track to a row of the ActiveAndroid "Songs" table, keeping its descriptive text fields
 * and a link to the Playlist it belongs to. Every field is public and also has a getter, except
 * the playlist link, which has no getter.
 */
package com.lordatra.quechichaquieres.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name="Songs")
public class Song extends Model {

  @Column(name = "Artist")
  public String artist;

  @Column(name = "Album")
  public String album;

  @Column(name = "Song")
  public String song;

  /**
   * Kept as text rather than a number, so any arithmetic or numeric sorting must parse it first.
   */
  @Column(name = "Duration")
  public String duration;

  @Column(name = "Image1")
  public String image1;

  @Column(name = "Mp3")
  public String mp3;

  @Column(name = "Url")
  public String url;

  @Column(name = "SongId")
  public String songId;

  /**
   * ActiveAndroid stores the linked Playlist's row id in this column; the CASCADE action makes the
   * database drop a playlist's songs when that playlist row is deleted.
   */
  @Column(name = "Playlist", onDelete = Column.ForeignKeyAction.CASCADE)
  public Playlist playlist;

  public String getAlbum() {
    return album;
  }

  public String getArtist() {
    return artist;
  }

  public String getDuration() {
    return duration;
  }

  public String getImage1() {
    return image1;
  }

  public String getMp3() {
    return mp3;
  }

  public String getSong() {
    return song;
  }

  public String getUrl() {
    return url;
  }

  public String getSongId() {
    return songId;
  }
}
