/*
 * Computes the size a video view should take from the parent's measure specs, the video's pixel
 * size, sample aspect ratio, rotation and an aspect-ratio mode. Callers set the video fields and
 * the mode, call measure with the specs the view received, then read getMeasuredWidth and
 * getMeasuredHeight. Those results reflect only the last measure call. The source view is held
 * weakly, so getView returns null once it has been collected.
 */
package com.melmebex.hospitalads.common.widget.video;

import android.util.Log;
import android.view.View;

import java.lang.ref.WeakReference;

public final class MeasureHelper {
    private static final String TAG = "MeasureHelper";
    private WeakReference<View> viewRef;
    private int videoWidth;
    private int videoHeight;
    private int videoRotation;
    /**
     * Sample aspect ratio; it is applied only when both parts are positive, so zeros leave the
     * pixel ratio unchanged.
     */
    private int sarNum;
    private int sarDen;
    private int measuredWidth;
    private int measuredHeight;
    /**
     * Mode read by measure: 0 fits (the default), 1 fills, 3 keeps the raw specs, 4 forces 16:9
     * and 5 forces 4:3. Any other value takes the wrap path. Apart from the check for 3, only the
     * case where both specs are AT_MOST reads it.
     */
    private int aspectRatioType = 0;

    public MeasureHelper(View sourceView) {
        viewRef = new WeakReference<>(sourceView);
    }

    public View getView() {
        if (viewRef == null) {
            return null;
        }
        return viewRef.get();
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public void setVideoSampleAspectRatio(int sarNum, int sarDen) {
        this.sarNum = sarNum;
        this.sarDen = sarDen;
    }

    public void setVideoRotation(int videoRotation) {
        this.videoRotation = videoRotation;
    }

    public void measure(int widthSpec, int heightSpec) {
        // At 90 or 270 degrees the specs are swapped, so the video's width is fitted against the
        // parent's height and the measured width belongs to that axis.
        if (this.videoRotation == 90 || this.videoRotation == 270) {
            int tempSpec = widthSpec;
            widthSpec = heightSpec;
            heightSpec = tempSpec;
        }
        // Used only when a video dimension is still unknown. getDefaultSize returns the spec size
        // for AT_MOST and EXACTLY, and the given video dimension for UNSPECIFIED.
        int defaultWidth = View.getDefaultSize(this.videoWidth, widthSpec);
        int defaultHeight = View.getDefaultSize(this.videoHeight, heightSpec);
        // type 3 keeps the raw measure specs
        int w = widthSpec;
        int h = heightSpec;
        // With mode 3 this whole block is skipped, so the measured values are the full spec ints
        // with their mode bits, not plain pixel sizes.
        if (this.aspectRatioType != 3) {
            if (this.videoWidth > 0 && this.videoHeight > 0) {
                int widthSpecMode = View.MeasureSpec.getMode(widthSpec);
                w = View.MeasureSpec.getSize(widthSpec);
                int heightSpecMode = View.MeasureSpec.getMode(heightSpec);
                h = View.MeasureSpec.getSize(heightSpec);
                if (widthSpecMode == View.MeasureSpec.AT_MOST && heightSpecMode == View.MeasureSpec.AT_MOST) {
                    float widthSize = w;
                    float heightSize = h;
                    // Example: a 1920x1200 AT_MOST box gives 1.6.
                    float specAspectRatio = widthSize / heightSize;
                    float displayAspectRatio;
                    switch (this.aspectRatioType) {
                        // 16:9
                        case 4:
                            displayAspectRatio = 1.7777778f;
                            if (this.videoRotation == 90 || this.videoRotation == 270) {
                                displayAspectRatio = 0.5625f;
                            }
                            break;
                        // 4:3
                        case 5:
                            displayAspectRatio = 1.3333334f;
                            if (this.videoRotation == 90 || this.videoRotation == 270) {
                                displayAspectRatio = 0.75f;
                            }
                            break;
                        default:
                            // Pixel ratio scaled by the sample aspect ratio: 720x576 with SAR
                            // 16:15 gives 1.25 * 16 / 15 = 1.333.
                            displayAspectRatio = ((float) this.videoWidth) / this.videoHeight;
                            if (this.sarNum > 0 && this.sarDen > 0) {
                                displayAspectRatio = displayAspectRatio * this.sarNum / this.sarDen;
                            }
                            break;
                    }
                    // True when the video is relatively wider than the box: a 1280x720 video
                    // (1.778) in a 1920x1200 box (1.6) gives true.
                    boolean shouldBeWider = displayAspectRatio > specAspectRatio;
                    switch (this.aspectRatioType) {
                        // fit inside the parent
                        case 0:
                        case 4:
                        case 5:
                            // Fit keeps the limiting side and shrinks the other, so the example
                            // becomes 1920x1080.
                            if (shouldBeWider) {
                                h = (int) (widthSize / displayAspectRatio);
                                break;
                            }
                            w = (int) (heightSize * displayAspectRatio);
                            break;
                        // fill the parent
                        case 1:
                            // Fill keeps the side that would leave a gap and grows the other past
                            // the box, so the example becomes 2133x1200.
                            if (shouldBeWider) {
                                w = (int) (heightSize * displayAspectRatio);
                                break;
                            }
                            h = (int) (widthSize / displayAspectRatio);
                            break;
                        // wrap the video size
                        default:
                            // Wrap caps the limiting side at the video's own size and derives the
                            // other from the ratio, so the example becomes 1280x720 and stays
                            // inside the box.
                            if (shouldBeWider) {
                                w = Math.min(this.videoWidth, w);
                                h = (int) (w / displayAspectRatio);
                                break;
                            }
                            h = Math.min(this.videoHeight, h);
                            w = (int) (h * displayAspectRatio);
                            break;
                    }
                } else if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                    // Cross-multiplying compares the two ratios without division and shrinks one
                    // axis of the box. For 1280x720 in 1000x1000, 1280000 > 720000, so h = 720 *
                    // 1000 / 1280 = 562 and w stays 1000. Equal ratios keep the box unchanged.
                    if (this.videoWidth * h < this.videoHeight * w) {
                        w = this.videoWidth * h / this.videoHeight;
                    } else if (this.videoWidth * h > this.videoHeight * w) {
                        h = this.videoHeight * w / this.videoWidth;
                    }
                } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                    // Height follows from the fixed width. It replaces the spec height unless that
                    // spec is AT_MOST and would be exceeded, in which case the spec height stays.
                    int scaledHeight = this.videoHeight * w / this.videoWidth;
                    if (heightSpecMode != View.MeasureSpec.AT_MOST || scaledHeight <= h) {
                        h = scaledHeight;
                    }
                } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                    // Mirror of the fixed-width case with the axes swapped.
                    int scaledWidth = this.videoWidth * h / this.videoHeight;
                    if (widthSpecMode != View.MeasureSpec.AT_MOST || scaledWidth <= w) {
                        w = scaledWidth;
                    }
                } else {
                    // Neither side is fixed, so the code starts from the video size and shrinks it
                    // by height if an AT_MOST height is smaller. Then, if an AT_MOST width is
                    // still smaller, it takes that width and derives the height from it.
                    int width = this.videoWidth;
                    if (heightSpecMode == View.MeasureSpec.AT_MOST && this.videoHeight > h) {
                        width = this.videoWidth * h / this.videoHeight;
                    } else {
                        h = this.videoHeight;
                    }
                    if (widthSpecMode == View.MeasureSpec.AT_MOST && width > w) {
                        h = this.videoHeight * w / this.videoWidth;
                    } else {
                        w = width;
                    }
                }
            } else {
                // Without both video dimensions there is no ratio to keep, so the defaults from
                // getDefaultSize are used.
                Log.d(TAG, "no size yet");
                w = defaultWidth;
                h = defaultHeight;
            }
        }
        this.measuredWidth = w;
        this.measuredHeight = h;
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }

    public void setAspectRatioType(int aspectRatioType) {
        this.aspectRatioType = aspectRatioType;
    }
}
