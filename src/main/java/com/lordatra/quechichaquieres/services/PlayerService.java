/*
 * PlayerService expects the queue to already be in Config when it starts. onStartCommand loads the
 * current song, prepareAsync later calls onPrepared, which asks for audio focus and starts
 * playback, and onCompletion moves to the next song. The controls are static and reach instance
 * members through mPlayerService, so they need onCreate to have run in this process. The flags
 * isPlaying and isPrepared gate playSong. release ends the player and removes the notification,
 * the focus request and the call listener.
 */
package com.lordatra.quechichaquieres.services;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.lordatra.quechichaquieres.extras.Config;
import com.lordatra.quechichaquieres.extras.MusicFocusable;
import com.lordatra.quechichaquieres.extras.NotificationHandler;

import java.io.IOException;

/**
 * Streams the queue of Config from its current position, one MediaPlayer for the whole app.
 * The static members are what the notification buttons, the call listener and the shutdown
 * receiver drive.
 */
public class PlayerService extends Service implements MusicFocusable,
        AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener {

    /**
     * The static controls reach the AudioManager through this reference, so they need the service
     * to be created first.
     */
    public static PlayerService mPlayerService;
    /**
     * True only from a successful start until the next pause, load or release. ActivityMain reads
     * it for its label.
     */
    public static boolean isPlaying = false;
    /**
     * Set by the user's pause; an automatic pause (call, focus loss) leaves it false.
     */
    public static boolean pausedByUser = false;

    private static MediaPlayer mMediaPlayer;
    /**
     * Set only in onPrepared and cleared by loadSong and release. playSong does nothing while it
     * is false, so a play request during loading is dropped.
     */
    private static boolean isPrepared = false;

    private AudioManager mAudioManager;
    private TelephonyManager mTelephonyManager;
    private CustomPhoneStateListener mPhoneStateListener;

    @Override
    public void onCreate() {
        super.onCreate();
        mPlayerService = this;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        mTelephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        mPhoneStateListener = new CustomPhoneStateListener(this);
        // Call-state changes go to CustomPhoneStateListener; release unregisters it.
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command reloads the current position, so a repeated startService restarts the
        // current song from its beginning.
        loadSong();
        // If the system kills the process, it does not recreate the service on its own.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Shows the loading notification and streams the song at the current position.
     */
    private static void loadSong() {
        // Both flags are cleared before the reset, so play requests that arrive while the song
        // prepares are ignored until onPrepared.
        isPlaying = false;
        isPrepared = false;
        NotificationHandler.create();
        try {
            // reset returns the player to the idle state, which setDataSource requires after a
            // previous song.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(Config.getCurrentData().get(Config.getCurrentPosition()).getMp3());
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            // After a failure, both flags stay false and nothing plays until next or previous
            // loads another song.
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        isPrepared = true;
        // If focus is refused, the song stays prepared but silent until a later play request or
        // focus gain.
        playSong();
        // Lets listening screens redraw their play or pause state once the song is ready.
        sendBroadcast(new Intent(Config.PLAYER_SERVICE_REFRESH_PLAY_PAUSE));
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Goes through move, so the end of the last song wraps to index 0.
        next();
    }

    public static void playSong() {
        // Cleared even when the request below returns early.
        pausedByUser = false;
        // Short-circuit order: an already-playing player or a still-loading one returns before any
        // focus request is made.
        if (isPlaying || !isPrepared || mPlayerService.mAudioManager.requestAudioFocus(mPlayerService,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return;
        }
        mMediaPlayer.start();
        isPlaying = true;
        NotificationHandler.setPlay();
    }

    public static void pause() {
        if (isPlaying) {
            mMediaPlayer.pause();
            isPlaying = false;
        }
        // The notification switches to its paused look even when nothing was playing.
        NotificationHandler.setPause();
    }

    public static void next() {
        move(1);
    }

    public static void previous() {
        move(-1);
    }

    /**
     * Steps through the queue, wrapping at both ends, keeps the position and plays that song.
     */
    private static void move(int step) {
        int size = Config.getCurrentData().size();
        // Adding size keeps the left side non-negative, since Java's % keeps the sign of the
        // dividend. With 5 songs, (0 - 1 + 5) % 5 = 4 and (4 + 1 + 5) % 5 = 0. This assumes the
        // position is within 0 to size - 1. An empty queue gives size 0, and the % throws
        // ArithmeticException.
        Config.mCurrentPosition = (Config.getCurrentPosition() + step + size) % size;
        // Stored so that a new process resumes at this song.
        Config.getPreference().putInt(Config.PLAYER_CURRENT_POSITION, Config.mCurrentPosition);
        loadSong();
    }

    /**
     * Releases the player, removes the notification and stops the service.
     */
    public static void externalRelease() {
        // Null when no service has been created in this process; then the call does nothing.
        if (mPlayerService != null) {
            mPlayerService.release();
            // stopSelf leads to onDestroy, which runs release a second time.
            mPlayerService.stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    private void release() {
        NotificationHandler.delete();
        // A released MediaPlayer cannot be reused; onCreate makes a new one.
        mMediaPlayer.release();
        isPlaying = false;
        isPrepared = false;
        mAudioManager.abandonAudioFocus(this);
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // All audio-focus loss constants are negative, so the second branch catches every kind of
        // loss. Positive transient gains other than AUDIOFOCUS_GAIN are ignored.
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            onGainedAudioFocus();
        } else if (focusChange < 0) {
            onLostAudioFocus(focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        }
    }

    @Override
    public void onGainedAudioFocus() {
        // Undoes any ducking before deciding whether to resume.
        mMediaPlayer.setVolume(1f, 1f);
        if (!pausedByUser) {
            playSong();
        }
    }

    @Override
    public void onLostAudioFocus(boolean canDuck) {
        if (canDuck) {
            // Ducking keeps playback going at a tenth of full volume.
            mMediaPlayer.setVolume(0.1f, 0.1f);
        } else {
            pause();
        }
    }
}
