/*
 * Helpers for activity transitions and click throttling; the throttle keeps static state shared by
 * every caller.
 */
package com.melmebex.hospitalads.common.util;

import android.app.Activity;
import android.os.SystemClock;

import com.melmebex.hospitalads.R;

public class ActivityAnimUtils {
    /**
     * 两次点击的最短间隔（毫秒）
     */
    private static final long FAST_CLICK_INTERVAL = 500;
    /**
     * Starting one interval in the past means the first isFastClick call never counts as fast,
     * even when elapsedRealtime is still below 500.
     */
    private static long lastClickTime = -FAST_CLICK_INTERVAL;

    public static void startAnim(String anim, Activity activity) {
        applyAnimation(anim, activity);
    }

    public static void applyAnimation(String anim, Activity activity) {
        // Only "right-in" is handled; any other name, or null, leaves the default transition.
        if ("right-in".equals(anim)) {
            activity.overridePendingTransition(R.anim.right_in, android.R.anim.fade_out);
        }
    }

    /**
     * 间隔内的第二次点击返回 true
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        long interval = now - lastClickTime;
        // The timestamp advances only on an accepted click, so taps at 0, 300 and 600 ms give
        // false, true, false: 600 is measured against 0, not 300.
        if (interval >= 0 && interval < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
