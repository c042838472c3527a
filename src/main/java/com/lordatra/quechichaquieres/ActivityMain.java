/*
 * Checks for a connection, fetches the catalogue's top songs and makes them the player queue at
 * position 0, both in Config's memory and in preferences, then starts PlayerService and shows the
 * current song. The callback of that fetch runs on the main thread, so it writes the queue and
 * touches views directly. While the screen is resumed, a receiver redraws it on the two refresh
 * broadcasts, and MainApplication is told whether the screen is visible. showPlaying reads only
 * shared static state: Config's queue and position and PlayerService.isPlaying.
 */
package com.lordatra.quechichaquieres;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import com.lordatra.quechichaquieres.Pojo.DataSongs;
import com.lordatra.quechichaquieres.Pojo.Song;
import com.lordatra.quechichaquieres.extras.CheckInternetConnection;
import com.lordatra.quechichaquieres.extras.Config;
import com.lordatra.quechichaquieres.receiver.NotificationButtonsReceiver;
import com.lordatra.quechichaquieres.services.PlayerService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the top songs as the player queue, starts the player and shows what plays.
 */
public class ActivityMain extends Activity {

    private TextView mSong;
    private TextView mArtist;
    private TextView mState;

    /**
     * The receiver is registered only between onResume and onPause, so broadcasts sent while
     * paused are missed. onResume redraws to catch up.
     */
    private final BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showPlaying();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mSong = findViewById(R.id.main_song);
        mArtist = findViewById(R.id.main_artist);
        mState = findViewById(R.id.main_state);

        // Offline, the message is shown and neither the request nor the service starts, so the
        // song labels keep their layout text.
        if (!new CheckInternetConnection(this).isConnectingToInternet()) {
            mState.setText(R.string.no_connection);
            return;
        }
        MainApplication.getAPI().GetTopSongs().enqueue(new Callback<DataSongs>() {
            @Override
            public void onResponse(Call<DataSongs> call, Response<DataSongs> response) {
                // A non-2xx answer has no usable body, so it stops here before the queue is
                // touched.
                if (!response.isSuccessful()) {
                    mState.setText(R.string.load_error);
                    return;
                }
                ArrayList<Song> songs = response.body().songs;
                // The in-memory queue and the preference copy are written together, so a later
                // process can restore the same queue at position 0.
                Config.mCurrentData = songs;
                Config.mCurrentPosition = 0;
                Config.getPreference().putListObject(Config.PLAYER_CURRENT_DATA, songs);
                Config.getPreference().putInt(Config.PLAYER_CURRENT_POSITION, 0);
                Config.serviceIntent = new Intent(ActivityMain.this, PlayerService.class);
                // Preparation is asynchronous, so isPlaying is still false here. The first render
                // therefore shows the paused label until a later redraw.
                startService(Config.serviceIntent);
                showPlaying();
            }

            @Override
            public void onFailure(Call<DataSongs> call, Throwable t) {
                mState.setText(R.string.load_error);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainApplication.activityResumed();
        IntentFilter filter = new IntentFilter(NotificationButtonsReceiver.BROADCAST_ACTION_REFRESH_REPRO);
        filter.addAction(NotificationButtonsReceiver.BROADCAST_ACTION_REFRESH_PLAY_PAUSE);
        registerReceiver(mRefreshReceiver, filter);
        showPlaying();
    }

    @Override
    protected void onPause() {
        MainApplication.activityPaused();
        unregisterReceiver(mRefreshReceiver);
        super.onPause();
    }

    private void showPlaying() {
        // Before the queue arrives, or when the fetch failed, there is nothing to show.
        if (Config.mCurrentData == null || Config.mCurrentData.isEmpty()) {
            return;
        }
        Song song = Config.mCurrentData.get(Config.getCurrentPosition());
        mSong.setText(song.getSong());
        mArtist.setText(song.getArtist());
        // The label follows the service's static flag, not the MediaPlayer itself.
        mState.setText(PlayerService.isPlaying ? R.string.playing : R.string.paused);
    }
}
