/*
 * Calls each API method synchronously through the app's own cached client and checks ids or names
 * in the bodies. The calls go to the catalogue server that App.newProcess starts and points
 * BASE_URL_PROPERTY at. The helpers join ids with commas, so each assertion checks order as well
 * as content.
 */
package com.lordatra.quechichaquieres;

import static org.junit.Assert.assertEquals;

import com.lordatra.quechichaquieres.Pojo.Artist;
import com.lordatra.quechichaquieres.Pojo.DataArtistsSongs;
import com.lordatra.quechichaquieres.Pojo.Song;
import com.lordatra.quechichaquieres.rest.API;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Every call of rest/API, through the app's own client, against the catalogue stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    @Before
    public void setUp() throws Exception {
        // This must run before the first getAPI, because the client caches the base URL it reads
        // when it is built.
        App.newProcess();
    }

    private static String songs(List<Song> songs) {
        // For songs with ids 103 and 104 this gives "103,104"; an empty list gives "".
        return songs.stream().map(Song::getId).collect(Collectors.joining(","));
    }

    private static String artists(List<Artist> artists) {
        return artists.stream().map(artist -> artist.id).collect(Collectors.joining(","));
    }

    @Test
    public void everyCallAnswersWithTheDataForItsParameters() throws Exception {
        // execute runs on the test thread, so the main-looper callback executor is not involved.
        API api = MainApplication.getAPI();
        assertEquals("1,2,3", artists(api.GetArtists().execute().body().artists));
        // The top songs are not in id order, so this checks that the server's ranking is kept.
        assertEquals("103,104,101,102,105", songs(api.GetTopSongs().execute().body().songs));
        assertEquals("Salsa", api.GetGenres().execute().body().genres.get(1).genre);
        DataArtistsSongs genre = api.GetGenreDetailArtist("20").execute().body();
        assertEquals("101,102,105", songs(genre.songs));
        assertEquals("1,3", artists(genre.artists));
        assertEquals("Tranquilo", api.GetPlaylistRecommended().execute().body().playlists.get(1).playlist);
        assertEquals("103,101", songs(api.GetPlaylistDetail("30").execute().body().songs));
        assertEquals("Selva Viva", api.GetArtistDetailAlbums("2").execute().body().albums.get(0).album);
        assertEquals("101", songs(api.GetArtistDetailSongs("1", 1).execute().body().songs));
        assertEquals("101,102", songs(api.GetAlbumDetailSongs("10").execute().body().songs));
        // "SELVA" in upper case still matches "Selva Viva" and the artist with id 2.
        DataArtistsSongs search = api.GetFullSearch("SELVA").execute().body();
        assertEquals("103,104", songs(search.songs));
        assertEquals("2", artists(search.artists));
        assertEquals("Lluvia", api.GetSongDetail("104").execute().body().songs.get(0).getSong());
        // Asking for 2 top artists returns exactly two, ranked 2 then 1.
        assertEquals("2,1", artists(api.GetTopArtists(2).execute().body().artists));
        assertEquals("Rio Negro", api.GetArtist("3").execute().body().artist.artist);
        assertEquals(7, api.GetNeedUpgrade().execute().body().version);
        assertEquals("Radio Selva", api.GetMoreApps().execute().body().apps.get(0).name);
        assertEquals("Cumbia Karaoke", api.GetWDGAds().execute().body().ads.get(0).name);
    }
}
