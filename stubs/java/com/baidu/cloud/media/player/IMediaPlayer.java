package com.baidu.cloud.media.player;

/** Stand-in for the Baidu cloud player's IMediaPlayer (not served): the members this app reads. */
public interface IMediaPlayer {
    int getVideoWidth();

    int getVideoHeight();
}
