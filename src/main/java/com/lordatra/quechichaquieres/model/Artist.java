/*
 * Maps each artist to a row of the ActiveAndroid "Artists" table, exposing its three text columns
 * through plain getters.
 */
package com.lordatra.quechichaquieres.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name="Artists")
public class Artist extends Model {

  @Column(name = "ArtistId")
  public String artistId;

  /**
   * This column name is lowercase "artist", unlike the capitalized names of the other columns, so
   * raw queries must use it exactly as written.
   */
  @Column(name = "artist")
  public String artist;

  @Column(name = "Image")
  public String image;

  public String getArtistId() {
    return artistId;
  }

  public String getArtist() {
    return artist;
  }

  public String getImage() {
    return image;
  }
}
