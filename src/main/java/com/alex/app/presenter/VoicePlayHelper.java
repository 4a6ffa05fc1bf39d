/*
 * Plays one remote voice clip at a time from a list. It remembers which list position is playing,
 * with -1 meaning none, and the ImageView whose frame animation marks it. play acts as a toggle:
 * tapping the playing position stops it. Tapping another position stops the current clip, resets
 * its animation and starts the new URL. stop releases the player entirely, while reset only stops
 * it so the next play can reuse it.
 */
package com.alex.app.presenter;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.alex.e.R;
import com.alex.e.misc.AudioPlayer;

public class VoicePlayHelper {

    /**
     * The player is created lazily in play, then released and nulled in stop.
     */
    private AudioPlayer player;
    private int playingPosition;
    private ImageView imageView;

    public int getPlayingPosition() {
        return playingPosition;
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        playingPosition = -1;
    }

    public void play(int position, String url, ImageView imageView,
                     AudioPlayer.ProgressCallback progressCallback,
                     AudioPlayer.PlaybackCallback callback) {
        if (player == null) {
            player = new AudioPlayer();
        }
        // 正在播放
        if (player.isPlaying()) {
            // A second tap on the same position stops playback. The tapped view is still stored
            // below as the current one.
            if (playingPosition == position) {
                player.stop();
                playingPosition = -1;
            } else {
                player.stop();
                stopAnimation();
                playingPosition = position;
                player.playRemote(url);
            }
        } else {
            playingPosition = position;
            player.playRemote(url);
        }
        // The view is stored only after the old animation was reset, so later calls to
        // stopAnimation act on the newly tapped view.
        this.imageView = imageView;
        player.setProgressListener(progressCallback);
        player.setPlayListener(callback);

    }

    public void stopAnimation() {
        if (imageView == null) {
            return;
        }
        // The background is cast to AnimationDrawable. If that animation is running, the
        // background is cleared and the play frame drawable is set again, returning the view to
        // its idle look.
        AnimationDrawable previousAnimation = (AnimationDrawable) imageView.getBackground();
        if (previousAnimation == null) {
            return;
        }
        if (previousAnimation.isRunning()) {
            imageView.setBackgroundResource(0);
            imageView.setBackgroundResource(R.drawable.chat_item_play_frame);
        }
    }

    public void reset() {
        if (player != null && player.isPlaying()) {
            player.stop();
            playingPosition = -1;
        }
        stopAnimation();
    }
}
