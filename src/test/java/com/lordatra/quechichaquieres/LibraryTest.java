/*
 * Works with the ActiveAndroid models of the model package, in the database that MainApplication
 * initialises. It checks that saved rows load back with their relation to the playlist, that
 * saving an existing row updates it under the same id, and that deleting a playlist also deletes
 * its songs but not unrelated artists.
 */
package com.lordatra.quechichaquieres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.activeandroid.Model;
import com.lordatra.quechichaquieres.model.Artist;
import com.lordatra.quechichaquieres.model.Playlist;
import com.lordatra.quechichaquieres.model.Song;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The local library, in the database that MainApplication starts.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * Each song is linked to the playlist before saving, so the later delete has dependent rows to
     * remove.
     */
    private static Song song(String name, Playlist playlist) {
        Song song = new Song();
        song.song = name;
        song.playlist = playlist;
        song.save();
        return song;
    }

    @Test
    public void savedRowsLoadBackAndDeletingAPlaylistDeletesItsSongs() {
        Artist artist = new Artist();
        artist.artist = "Rio Negro";
        artist.save();
        Playlist playlist = new Playlist();
        playlist.name = "Mine";
        playlist.totalSongs = 2;
        playlist.save();
        Song first = song("Lluvia", playlist);
        Song second = song("Agua Mansa", playlist);

        artist.image = "art/1.png";
        // A second save of a row that already exists returns its existing id, so it updates rather
        // than inserts.
        assertEquals(artist.getId(), artist.save());
        assertEquals("art/1.png", Model.load(Artist.class, artist.getId()).getImage());
        Song loaded = Model.load(Song.class, second.getId());
        assertEquals("Agua Mansa", loaded.getSong());
        // The playlist relation is loaded back as a Playlist row with its own fields.
        assertEquals("Mine", loaded.playlist.getName());
        assertEquals(2, loaded.playlist.getTotalSongs());

        playlist.delete();
        // Both songs are gone after the playlist delete, which this test relies on.
        assertNull(Model.load(Song.class, first.getId()));
        assertNull(Model.load(Song.class, second.getId()));
        assertEquals("Rio Negro", Model.load(Artist.class, artist.getId()).getArtist());
    }
}
