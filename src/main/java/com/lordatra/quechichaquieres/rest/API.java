/*
 * Declares the app's HTTP GET endpoints for Retrofit. Each method returns a Call that the caller
 * must run with execute() or enqueue(). The reply is converted into the named Pojo type. Paths
 * come from Config constants, and @Query arguments are appended as URL-encoded query parameters.
 */
package com.lordatra.quechichaquieres.rest;

import com.lordatra.quechichaquieres.Pojo.AdvertisingOwnData;
import com.lordatra.quechichaquieres.Pojo.DataAlbums;
import com.lordatra.quechichaquieres.Pojo.DataApps;
import com.lordatra.quechichaquieres.Pojo.DataArtist;
import com.lordatra.quechichaquieres.Pojo.DataArtists;
import com.lordatra.quechichaquieres.Pojo.DataArtistsSongs;
import com.lordatra.quechichaquieres.Pojo.DataGenres;
import com.lordatra.quechichaquieres.Pojo.DataPlaylist;
import com.lordatra.quechichaquieres.Pojo.DataSearch;
import com.lordatra.quechichaquieres.Pojo.DataSongs;
import com.lordatra.quechichaquieres.Pojo.NeedUpgrade;
import com.lordatra.quechichaquieres.extras.Config;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface API {

    /**
     * Annotation values must be compile-time constants, so every Config path used here has to be a
     * static final String.
     */
    @GET(Config.TOP_ARTISTS_URL)
    Call<DataArtists> GetArtists();

    @GET(Config.TOP_SONGS_URL)
    Call<DataSongs> GetTopSongs();

    @GET(Config.TOP_GENRES_URL)
    Call<DataGenres> GetGenres();

    @GET(Config.GENRE_ARTISTS_SONGS_URL)
    Call<DataArtistsSongs> GetGenreDetailArtist(@Query("genreid") String genreid);

    @GET(Config.TOP_PLAYLISTS_URL)
    Call<DataPlaylist> GetPlaylistRecommended();

    /**
     * Playlist, artist, album and single-song detail calls all decode into the same DataSongs
     * shape.
     */
    @GET(Config.PLAYLIST_DETAIL_URL)
    Call<DataSongs> GetPlaylistDetail(@Query("playlistid") String playlistid);

    @GET(Config.ALBUMS_URL)
    Call<DataAlbums> GetArtistDetailAlbums(@Query("artistid") String artistid);

    /**
     * For example, GetArtistDetailSongs("a1", 10) adds artistid=a1 and top=10 to the
     * ARTISTS_DETAIL_URL request.
     */
    @GET(Config.ARTISTS_DETAIL_URL)
    Call<DataSongs> GetArtistDetailSongs(@Query("artistid") String artistid, @Query("top") int top);

    @GET(Config.ALBUMS_DETAIL_URL)
    Call<DataSongs> GetAlbumDetailSongs(@Query("albumid") String albumid);

    @GET(Config.FULL_SEARCH)
    Call<DataSearch> GetFullSearch(@Query("q") String q);

    @GET(Config.SONG_DETAIL_URL)
    Call<DataSongs> GetSongDetail(@Query("id") String id);

    /**
     * Same response type as GetArtists, but hits a different Config path and passes a top count.
     */
    @GET(Config.TOP_ARTISTS)
    Call<DataArtists> GetTopArtists(@Query("top") int top);

    @GET(Config.ARTIST_URL)
    Call<DataArtist> GetArtist(@Query("id") String id);


    //************************************Another APIS**********************************//

    @GET(Config.UPGRADE_URL)
    Call<NeedUpgrade> GetNeedUpgrade();

    // Listado de apps
    @GET("/ad-list.json")
    Call<DataApps> GetMoreApps();

    // AnunciosPopUp Propios
    @GET("/wdg-ads-list.json")
    Call<AdvertisingOwnData> GetWDGAds();

}
