package com.melmebex.hospitalads;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Host helper: on the device SystemClock.sleep blocks its thread; Robolectric's clock would jump
 * ahead instead, so the playback loop would spin. Off the main thread this sleep waits until the
 * main looper's clock has been run past the wake-up time.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class WaitingSystemClock extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowPausedSystemClock.sleep(millis);
            return;
        }
        long wakeAt = SystemClock.uptimeMillis() + millis;
        while (SystemClock.uptimeMillis() < wakeAt) {
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
