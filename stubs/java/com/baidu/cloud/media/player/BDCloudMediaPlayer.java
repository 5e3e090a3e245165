package com.baidu.cloud.media.player;

import android.media.MediaPlayer;

/** Stand-in for the Baidu cloud player (not served): hands on to the framework's MediaPlayer. */
public class BDCloudMediaPlayer implements IMediaPlayer {
    private final MediaPlayer player;

    public BDCloudMediaPlayer(MediaPlayer player) {
        this.player = player;
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }
}
