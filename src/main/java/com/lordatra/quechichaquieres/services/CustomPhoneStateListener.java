/*
 * Pauses playback when the phone starts ringing and resumes it when the line goes idle again.
 * Resuming happens only if this listener did the pausing.
 */
package com.lordatra.quechichaquieres.services;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class CustomPhoneStateListener extends PhoneStateListener {

  Context context;
  /**
   * True only between a ringing pause and the next idle state, so an idle state never restarts
   * music that was already stopped.
   */
  boolean isPause = false;

  public CustomPhoneStateListener(Context context) {
    super();
    this.context = context;
  }

  @Override
  public void onCallStateChanged(int state, String incomingNumber) {
    super.onCallStateChanged(state, incomingNumber);
    switch (state) {
      case TelephonyManager.CALL_STATE_IDLE:
        // Telefono libre
        if (isPause) {
          isPause = false;
          PlayerService.playSong();
        }
        break;

      case TelephonyManager.CALL_STATE_RINGING:
        // If nothing was playing when the phone rang, nothing is recorded. Off-hook falls to
        // default, so ringing, then off-hook, then idle resumes playback only after the call ends.
        if (PlayerService.isPlaying) {
          isPause = true;
          PlayerService.pause();
        }

        break;

      default:
        break;
    }

  }

}
