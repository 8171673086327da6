/*
 * Playback-completion listener that rewinds the player to position 0, leaving the same MediaPlayer
 * at the start of its sound.
 */
package com.lanvatec.artemis.activity;

import android.media.MediaPlayer;

class ScanSoundCompletionListener implements MediaPlayer.OnCompletionListener {
    final ScanQRCodeActivity activity;

    ScanSoundCompletionListener(ScanQRCodeActivity scanQRCodeActivity) {
        activity = scanQRCodeActivity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.seekTo(0);
    }
}
