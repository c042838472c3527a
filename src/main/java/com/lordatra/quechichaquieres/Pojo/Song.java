package com.lordatra.quechichaquieres.Pojo;

/**
 * A song as the catalogue sends it; the player queue holds these.
 */
public class Song {

  public String id;
  public String song;
  public String artist;
  public String album;
  public String image;
  public String mp3;

  public String getId() {
    return id;
  }

  public String getSong() {
    return song;
  }

  public String getArtist() {
    return artist;
  }

  public String getAlbum() {
    return album;
  }

  public String getImage() {
    return image;
  }

  public String getMp3() {
    return mp3;
  }
}
