/*
 * Exercises three Glide classes under Robolectric: the blocking get of RequestFutureTarget with
 * and without a timeout, the per-package cache of ApplicationVersionSignature, and the hex digest
 * of SafeKeyGenerator.
 */
package com.bumptech.glide.load.engine.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.request.RequestFutureTarget;
import com.bumptech.glide.signature.ApplicationVersionSignature;
import com.bumptech.glide.signature.StringSignature;

import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlideCopiesTest {

    @Test
    public void futureTargetWaitsForItsResultOffTheMainThread() throws Exception {
        RequestFutureTarget<Object, String> target = new RequestFutureTarget<>(new Handler(Looper.getMainLooper()), 10, 20);
        ExecutorService background = Executors.newSingleThreadExecutor();
        try {
            // get runs on a background executor because the target asserts it is off the main
            // thread. With no result after 20 ms it throws TimeoutException, which the Future
            // wraps in ExecutionException.
            Future<?> early = background.submit(() -> target.get(20, TimeUnit.MILLISECONDS));
            try {
                early.get();
                throw new AssertionError("no timeout");
            } catch (java.util.concurrent.ExecutionException expected) {
                assertTrue(expected.getCause() instanceof TimeoutException);
            }
            // This get has no timeout. Either order works: if onResourceReady lands first it
            // returns at once, otherwise the notifyAll inside onResourceReady wakes it.
            Future<String> result = background.submit(() -> target.get());
            target.onResourceReady("bitmap", null);
            assertEquals("bitmap", result.get(5, TimeUnit.SECONDS));
            // isDone is true because resultReceived is now set.
            assertTrue(target.isDone());
        } finally {
            // shutdownNow interrupts a get still waiting after a failed assertion.
            background.shutdownNow();
        }
    }

    @Test
    public void versionSignatureIsTheCachedVersionCode() {
        // Same instance because the first call caches the key by package name and the second reads
        // it back.
        assertSame(ApplicationVersionSignature.obtain(RuntimeEnvironment.getApplication()), ApplicationVersionSignature.obtain(RuntimeEnvironment.getApplication()));
        // The expectation assumes the test application reports versionCode 1; a failed package
        // lookup would produce a random UUID signature instead.
        assertEquals(new StringSignature("1"), ApplicationVersionSignature.obtain(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void safeKeyIsTheSha256OfTheKey() throws Exception {
        // The expected value is built independently: SHA-256 of the UTF-8 bytes of "k", written as
        // two lowercase hex digits per byte, which gives 64 characters for the 32 bytes.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest("k".getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        assertEquals(hex.toString(), new SafeKeyGenerator().getSafeKey(new StringSignature("k")));
    }
}
