/*
 * Each test starts from App.newProcess and App.launch, so before the body runs the activity has
 * fetched the five top songs, the service exists and the first song is playing. Tests drive the
 * service's static controls, the notification's button views, the shadow telephony and audio-focus
 * listener, and a shutdown broadcast. They then check the shadow MediaPlayer, Config's queue and
 * preferences, the notification and the screen. Queued main-looper work runs only when a test
 * idles the looper, which is why several steps idle after acting.
 */
package com.lordatra.quechichaquieres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordatra.quechichaquieres.extras.Config;
import com.lordatra.quechichaquieres.services.PlayerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * The player and what drives it, with the app started as its launcher starts it. The queue is the
 * catalogue's top songs: Corazon Verde, Lluvia, Baila Conmigo, Luna Roja, Agua Mansa.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        App.newProcess();
        activity = App.launch().get();
    }

    private static ShadowMediaPlayer player() throws Exception {
        // The player field is private and static; reading it again each time picks up the instance
        // created by the current service.
        java.lang.reflect.Field field = PlayerService.class.getDeclaredField("mMediaPlayer");
        field.setAccessible(true);
        return shadowOf((MediaPlayer) field.get(null));
    }

    private static String playing() {
        // Reads the same Config state that the service plays from.
        return Config.getCurrentData().get(Config.getCurrentPosition()).getSong();
    }

    private Notification notification() {
        return App.notification(activity);
    }

    private View shown(int id) {
        return App.shown(activity, id);
    }

    /** Taps a button of the collapsed notification. */
    private void press(int button) {
        // contentView is the collapsed layout. Applying it creates real views, and performClick is
        // true only when a click handler is attached.
        View small = notification().contentView.apply(activity, new FrameLayout(activity));
        assertTrue(small.findViewById(button).performClick());
        // Delivers the broadcasts that the click queued to their receivers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String screen(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void playerStreamsTheQueueAndMovesThroughIt() throws Exception {
        // The shadow's real state is checked as well as the service flag.
        assertTrue(player().isReallyPlaying());
        PlayerService.pause();
        assertFalse(player().isReallyPlaying());
        PlayerService.playSong();
        assertTrue(player().isReallyPlaying());

        // From position 0, previous gives (0 - 1 + 5) % 5 = 4, the fifth song, Agua Mansa, and
        // stores 4.
        PlayerService.previous();
        // Loading is asynchronous, so the test waits for onPrepared to start playback.
        App.idleUntil(() -> PlayerService.isPlaying);
        assertEquals("Agua Mansa", playing());
        assertEquals(4, Config.getPreference().getInt(Config.PLAYER_CURRENT_POSITION, -1));
        // From 4, next gives (4 + 1 + 5) % 5 = 0, back to Corazon Verde.
        PlayerService.next();
        App.idleUntil(() -> PlayerService.isPlaying);
        assertEquals("Corazon Verde", playing());

        // Every source lasts 180,000 ms, so 181 seconds passes the end. onCompletion then moves to
        // index 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        App.idleUntil(() -> PlayerService.isPlaying);
        assertEquals("Lluvia", playing());
    }

    @Test
    public void notificationShowsTheSongAndItsState() {
        assertEquals("Corazon Verde", ((TextView) shown(R.id.not_song)).getText().toString());
        assertEquals("Maria Selva", ((TextView) shown(R.id.not_artist)).getText().toString());
        assertEquals("Selva Viva", ((TextView) shown(R.id.not_album)).getText().toString());
        assertEquals(View.VISIBLE, shown(R.id.not_pause).getVisibility());
        assertEquals(View.GONE, shown(R.id.not_play).getVisibility());
        // The artwork is set later than the text, so the test waits for a bitmap before checking
        // its 64-pixel width.
        App.idleUntil(() -> ((ImageView) shown(R.id.not_image)).getDrawable() instanceof BitmapDrawable);
        BitmapDrawable artwork = (BitmapDrawable) ((ImageView) shown(R.id.not_image)).getDrawable();
        assertEquals(64, artwork.getBitmap().getWidth());

        PlayerService.pause();
        assertEquals(View.VISIBLE, shown(R.id.not_play).getVisibility());
        // Checked before preparation finishes: the loading view replaces the album line.
        PlayerService.next();
        assertEquals(View.VISIBLE, shown(R.id.not_loading_song).getVisibility());
        assertEquals(View.GONE, shown(R.id.not_album).getVisibility());
    }

    @Test
    public void notificationButtonsDriveThePlayerAndRefreshTheScreen() {
        press(R.id.not_pause);
        assertFalse(PlayerService.isPlaying);
        // The screen redraws from the refresh broadcast that the receiver sends.
        assertEquals("Paused", screen(R.id.main_state));
        press(R.id.not_play);
        assertEquals("Playing", screen(R.id.main_state));
        press(R.id.not_next);
        // Index 1 shows at once, even while it is still loading.
        assertEquals("Lluvia", screen(R.id.main_song));
        press(R.id.not_prev);
        assertEquals("Corazon Verde", screen(R.id.main_song));
        // Waits until the song is playing so that close stops a playing player.
        App.idleUntil(() -> PlayerService.isPlaying);
        press(R.id.not_close);
        assertFalse(PlayerService.isPlaying);
        // Close counts as a user pause and also removes the notification.
        assertTrue(PlayerService.pausedByUser);
        assertNull(notification());
    }

    @Test
    public void ringingPausesAndIdleAgainResumes() {
        TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
        // Ringing pauses playback through the call listener; returning to idle resumes it.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(PlayerService.isPlaying);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(PlayerService.isPlaying);
    }

    @Test
    public void focusLossPausesOrDucksAndItsReturnResumesUnlessTheUserPaused() throws Exception {
        // onPrepared made the last focus request, so this listener is the service.
        AudioManager.OnAudioFocusChangeListener focus =
                shadowOf(activity.getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener;
        // A duckable loss keeps playing at volume 0.1.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertTrue(PlayerService.isPlaying);
        assertEquals(0.1f, player().getLeftVolume(), 0f);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(PlayerService.isPlaying);
        // Gain restores full volume and resumes, because pausedByUser is still false.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(PlayerService.isPlaying);
        assertEquals(1f, player().getLeftVolume(), 0f);

        press(R.id.not_pause);
        // After a user pause, a focus gain does not restart playback.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(PlayerService.isPlaying);
    }

    @Test
    public void shutdownReleasesThePlayer() throws Exception {
        ShadowMediaPlayer player = player();
        // The shutdown broadcast ends the player in state END and removes the notification.
        activity.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        assertNull(notification());
    }

    @Test
    public void queueAndPositionComeBackAfterARestart() throws Exception {
        // Moves to position 1, then clears memory. Config reloads the five songs and position 1
        // from preferences, so the song is Lluvia.
        PlayerService.next();
        App.newProcess();
        assertEquals(5, Config.getCurrentData().size());
        assertEquals("Lluvia", playing());

        // A stored position of 5 is out of range for 5 songs and comes back as 0.
        Config.getPreference().putInt(Config.PLAYER_CURRENT_POSITION, 5);
        App.newProcess();
        assertEquals(0, Config.getCurrentPosition());
    }
}
