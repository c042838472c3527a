package com.lordatra.quechichaquieres;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command, not one of the tests: opens the app under Robolectric against the
 * catalogue stand-in and prints what the screen and the player notification show.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    private static String text(View view, int... ids) {
        StringBuilder shown = new StringBuilder();
        for (int id : ids) {
            View item = view.findViewById(id);
            if (item.getVisibility() == View.VISIBLE) {
                shown.append(item instanceof TextView ? " | " + ((TextView) item).getText() : " | (loading)");
            }
        }
        return shown.toString();
    }

    @Test
    public void run() throws Exception {
        App.newProcess();
        Activity activity = App.launch().get();
        View notification = App.shown(activity, R.id.not_song).getRootView();
        System.out.println("Screen" + text(activity.getWindow().getDecorView(),
                R.id.main_song, R.id.main_artist, R.id.main_state));
        System.out.println("Notification" + text(notification, R.id.not_song, R.id.not_artist, R.id.not_album,
                R.id.not_prev, R.id.not_play, R.id.not_pause, R.id.not_loading_song, R.id.not_next, R.id.not_close));
    }
}
