/*
 * Covers the first screen. Online, the screen shows the top song, its artist and the playing
 * state, and the notification title joins song and artist. Offline, the screen shows only the
 * no-connection message.
 */
package com.lordatra.quechichaquieres;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        App.newProcess();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startPlaysTheMostPlayedTopSongAndShowsIt() {
        // launch waits until the song plays, so the labels already show the playing state.
        Activity activity = App.launch().get();
        assertEquals("Corazon Verde", text(activity, R.id.main_song));
        assertEquals("Maria Selva", text(activity, R.id.main_artist));
        assertEquals("Playing", text(activity, R.id.main_state));
        Notification notification = App.notification(activity);
        // The title is song and artist joined by " - ".
        assertEquals("Corazon Verde - Maria Selva", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void offlineTheScreenSaysSo() {
        Context context = RuntimeEnvironment.getApplication();
        // Without an active network, the activity takes the offline branch, as the assertion below
        // expects.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // The activity is built directly instead of through launch, because no service starts and
        // launch would wait for one.
        Activity activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        assertEquals("No internet connection", text(activity, R.id.main_state));
    }
}
