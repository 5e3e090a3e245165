/*
 * Player events forwarded from the media view, each carrying the player wrapper.
 */
package com.melmebex.hospitalads.common.widget.callback;

import com.baidu.cloud.media.player.IMediaPlayer;

/**
 * 视频播放状态回调
 */
public interface VideoViewCallBack {

    void onPrepared(IMediaPlayer mp);

    /**
     * The boolean return means handled; HomeSwitch passes it straight back to the VideoView
     * listener.
     */
    boolean onError(IMediaPlayer mp, int what, int extra);

    void onCompletion(IMediaPlayer mp);

    boolean onInfo(IMediaPlayer mp, int what, int extra);
}
