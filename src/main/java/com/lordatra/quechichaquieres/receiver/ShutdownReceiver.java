/*
 * Releases the player through PlayerService.externalRelease() on every broadcast it gets, since
 * the intent's action is never checked.
 */
package com.lordatra.quechichaquieres.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordatra.quechichaquieres.services.PlayerService;

public class ShutdownReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    PlayerService.externalRelease();
  }
}
