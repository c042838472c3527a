/*
 * Gson wrapper for an answer carrying one single artist.
 */
package com.lordatra.quechichaquieres.Pojo;

public class DataArtist {

  public Artist artist;
}
