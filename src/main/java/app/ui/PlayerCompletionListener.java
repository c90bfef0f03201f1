/*
 * Rewinds the player to the start when playback completes. Every mode value takes the same branch,
 * so mode has no effect.
 */
package app.ui;

import android.media.MediaPlayer;

/**
 * 播放完成时回到开头。
 */
public final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

    public PlayerCompletionListener(int mode){
        this.mode = mode;
    }

    public final int mode;

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // 回到开头
        switch (mode) {
            case 0:
            default: {
                mediaPlayer.seekTo(0);
            }
        }
    }
}
