/*
 * A callback pair for gaining and losing audio focus; the loss callback carries a canDuck flag.
 */
package com.lordatra.quechichaquieres.extras;

public interface MusicFocusable {
    public void onGainedAudioFocus();
    public void onLostAudioFocus(boolean canDuck);
}
