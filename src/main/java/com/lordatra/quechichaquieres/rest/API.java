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

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit interface. Every path starts with "/", so it resolves against the host root of the base
 * URL and drops any path the base URL has.
 */
public interface API {

    @GET("/artists.json")
    Call<DataArtists> GetArtists();

    @GET("/top.json")
    Call<DataSongs> GetTopSongs();

    @GET("/genres.json")
    Call<DataGenres> GetGenres();

    @GET("/genre-artists-songs.json")
    Call<DataArtistsSongs> GetGenreDetailArtist(@Query("genreid") String genreid);

    @GET("/playlist.json")
    Call<DataPlaylist> GetPlaylistRecommended();

    @GET("/playlist-songs.json")
    Call<DataSongs> GetPlaylistDetail(@Query("playlistid") String playlistid);

    @GET("/albums.json")
    Call<DataAlbums> GetArtistDetailAlbums(@Query("artistid") String artistid);

    /**
     * top is sent as a decimal string, for example 10 becomes "top=10".
     */
    @GET("/artist-songs.json")
    Call<DataSongs> GetArtistDetailSongs(@Query("artistid") String artistid, @Query("top") int top);

    @GET("/album-songs.json")
    Call<DataSongs> GetAlbumDetailSongs(@Query("albumid") String albumid);

    @GET("/full-search.json")
    Call<DataSearch> GetFullSearch(@Query("q") String q);

    @GET("/song-detail.json")
    Call<DataSongs> GetSongDetail(@Query("id") String id);

    @GET("/artists-top.json")
    Call<DataArtists> GetTopArtists(@Query("top") int top);

    @GET("/artist.json")
    Call<DataArtist> GetArtist(@Query("id") String id);


    //************************************Another APIS**********************************//

    @GET("/upgrade.admin")
    Call<NeedUpgrade> GetNeedUpgrade();

    // Listado de apps
    @GET("/ad-list.json")
    Call<DataApps> GetMoreApps();

    // AnunciosPopUp Propios
    @GET("/wdg-ads-list.json")
    Call<AdvertisingOwnData> GetWDGAds();

}
