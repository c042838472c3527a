package com.lordatra.quechichaquieres.Pojo;

/**
 * Search answers with matching artists and songs, the same shape as a genre detail.
 */
public class DataSearch extends DataArtistsSongs {
}
