/*
 * Turns notification button presses into calls on PlayerService's static player controls. Play,
 * pause and close change play state, while next and previous change the track. After each action
 * it sends a refresh broadcast, but only while MainApplication reports the activity as visible, so
 * an open screen can redraw. Play, pause and close send the play-pause refresh; next and previous
 * send the wider player refresh.
 */
package com.lordatra.quechichaquieres.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordatra.quechichaquieres.MainApplication;
import com.lordatra.quechichaquieres.extras.Config;
import com.lordatra.quechichaquieres.extras.NotificationHandler;
import com.lordatra.quechichaquieres.services.PlayerService;

public class NotificationButtonsReceiver extends BroadcastReceiver {

  /**
   * Both actions reuse Config values, so receivers registered elsewhere for those Config strings
   * get these broadcasts.
   */
  public static final String BROADCAST_ACTION_REFRESH_REPRO = Config.PLAYER_SERVICE_REFRESH_REPRO;

  public static final String BROADCAST_ACTION_REFRESH_PLAY_PAUSE = Config.PLAYER_SERVICE_REFRESH_PLAY_PAUSE;

  @Override
  public void onReceive(Context context, Intent intent) {
    final String action = intent.getAction();
    // A switch on a String needs a non-null action; actions not listed fall to default and do
    // nothing.
    switch (action) {
      case Config.NOTIFICATION_CLOSE:
        PlayerService.pause();
        // Marks the pause as chosen by the user, which the phone-call pause in
        // CustomPhoneStateListener never does.
        PlayerService.pausedByUser = true;
        // Close differs from plain pause only in also removing the notification.
        NotificationHandler.delete();
        if (MainApplication.isActivityVisible()) {
          Intent broadcastIntent = new Intent(BROADCAST_ACTION_REFRESH_PLAY_PAUSE);
          context.sendBroadcast(broadcastIntent);
        }
        break;

      case Config.NOTIFICATION_PLAY:
        PlayerService.playSong();
        if (MainApplication.isActivityVisible()) {
          Intent broadcastIntent = new Intent(BROADCAST_ACTION_REFRESH_PLAY_PAUSE);
          context.sendBroadcast(broadcastIntent);
        }
        break;

      case Config.NOTIFICATION_PAUSE:
        PlayerService.pause();
        PlayerService.pausedByUser = true;
        if (MainApplication.isActivityVisible()) {
          Intent broadcastIntent = new Intent(BROADCAST_ACTION_REFRESH_PLAY_PAUSE);
          context.sendBroadcast(broadcastIntent);
        }
        break;

      case Config.NOTIFICATION_NEXT:
        // Buttons are disabled before next() runs, so the notification shows them inactive while
        // the track changes.
        NotificationHandler.disableButtons();
        PlayerService.next();
        if (MainApplication.isActivityVisible()) {
          Intent broadcastIntent = new Intent(BROADCAST_ACTION_REFRESH_REPRO);
          context.sendBroadcast(broadcastIntent);
        }
        break;

      case Config.NOTIFICATION_PREVIOUS:
        NotificationHandler.disableButtons();
        PlayerService.previous();
        if (MainApplication.isActivityVisible()) {
          Intent broadcastIntent = new Intent(BROADCAST_ACTION_REFRESH_REPRO);
          context.sendBroadcast(broadcastIntent);
        }
        break;

      default:
        break;
    }
  }

}
