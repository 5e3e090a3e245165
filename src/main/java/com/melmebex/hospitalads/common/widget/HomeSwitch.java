/*
 * Stacks a video view and an image view in one frame and shows only one of them at a time. The
 * image switches stop playback before showing the image, and switchVideo hides the image and
 * starts the new path. Player events from the video view are wrapped in BDCloudMediaPlayer and
 * forwarded to the optional VideoViewCallBack, while the prepared event also feeds the video size
 * into MeasureHelper so the view can re-measure. resume, pause and release act only on the video.
 */
package com.melmebex.hospitalads.common.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.baidu.cloud.media.player.BDCloudMediaPlayer;
import com.melmebex.hospitalads.R;
import com.melmebex.hospitalads.common.widget.callback.VideoViewCallBack;
import com.melmebex.hospitalads.common.widget.video.MeasureHelper;

/**
 * 首页媒体视图：图片与视频二选一显示
 */
public class HomeSwitch extends FrameLayout {
    private static final String TAG = "HomeSwitch";

    private final ImageView imageView;
    private final AdVideoView videoView;
    private VideoViewCallBack videoViewCallBack;
    private OnTimeCallBack onTimeCallBack;

    public interface OnTimeCallBack {
        void onTime();
    }

    public HomeSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new AdVideoView(context);
        imageView = new ImageView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Added last, the image sits above the video whenever both are visible.
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The video size is known only once the player is prepared; storing it and calling
        // requestLayout makes AdVideoView measure itself to the clip before the callback is told.
        videoView.setOnPreparedListener(mp -> {
            BDCloudMediaPlayer player = new BDCloudMediaPlayer(mp);
            videoView.measureHelper.setVideoSize(player.getVideoWidth(), player.getVideoHeight());
            videoView.requestLayout();
            if (videoViewCallBack != null) videoViewCallBack.onPrepared(player);
        });
        videoView.setOnCompletionListener(mp -> {
            // Each event wraps the raw player in a new BDCloudMediaPlayer, so callbacks get a
            // fresh wrapper object each time for the same player.
            if (videoViewCallBack != null) videoViewCallBack.onCompletion(new BDCloudMediaPlayer(mp));
        });
        // Returns false when no callback is set, which lets VideoView run its own default error
        // handling.
        videoView.setOnErrorListener((mp, what, extra) -> videoViewCallBack != null
                && videoViewCallBack.onError(new BDCloudMediaPlayer(mp), what, extra));
        // Without a callback, info events are reported as unhandled.
        videoView.setOnInfoListener((mp, what, extra) -> videoViewCallBack != null
                && videoViewCallBack.onInfo(new BDCloudMediaPlayer(mp), what, extra));
    }

    public void setVideoViewCallBack(VideoViewCallBack callBack) {
        this.videoViewCallBack = callBack;
    }

    public void setOnTimeCallBack(OnTimeCallBack callBack) {
        this.onTimeCallBack = callBack;
    }

    public void switchImage(String path) {
        Log.d(TAG, "switchImage: " + path);
        showImage();
        // decodeFile returns null for a missing or undecodable file, which leaves the image view
        // blank.
        imageView.setImageBitmap(BitmapFactory.decodeFile(path));
    }

    public void switchDefaultImage() {
        Log.d(TAG, "switchDefaultImage");
        showImage();
        imageView.setImageResource(R.drawable.ic_default);
    }

    public void switchVideo(String path) {
        Log.d(TAG, "switchVideo: " + path);
        imageView.setVisibility(GONE);
        videoView.setVisibility(VISIBLE);
        // setVideoPath replaces any current source; calling start before preparation is allowed,
        // and VideoView plays once the player is prepared.
        videoView.setVideoPath(path);
        videoView.start();
    }

    /**
     * 离线播放：交给时间回调处理
     */
    public void playOffline() {
        // Does nothing when no OnTimeCallBack is set.
        if (onTimeCallBack != null) onTimeCallBack.onTime();
    }

    public void resume() {
        // Restarts only when the video is the visible child; while an image is shown, the stopped
        // video stays stopped.
        if (videoView.getVisibility() == VISIBLE) videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    public void release() {
        videoView.stopPlayback();
    }

    private void showImage() {
        // Stopping first releases the current player, so a hidden video does not keep playing
        // behind the image.
        videoView.stopPlayback();
        videoView.setVisibility(GONE);
        imageView.setVisibility(VISIBLE);
    }

    /**
     * 按视频尺寸测量自身的 VideoView
     */
    private static class AdVideoView extends VideoView {
        /**
         * Created with the view and updated by HomeSwitch's prepared listener.
         */
        final MeasureHelper measureHelper = new MeasureHelper(this);

        AdVideoView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // MeasureHelper sizes the view from the parent's specs and the video size it was
            // given; onMeasure must end with setMeasuredDimension, or measuring throws.
            measureHelper.measure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(measureHelper.getMeasuredWidth(), measureHelper.getMeasuredHeight());
        }
    }
}
