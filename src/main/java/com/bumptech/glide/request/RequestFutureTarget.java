/*
 * Bridges an asynchronous load to a blocking Future. Load callbacks set flags under this object's
 * monitor and wake waiters, while get() blocks a background thread on that same monitor. The size
 * given to the request is fixed at construction. clear() posts to the main-thread handler, whose
 * run() clears the request and marks the future cancelled. Through the package-private
 * constructor, a different Waiter can replace wait/notify and the background-thread assertion can
 * be turned off.
 */
package com.bumptech.glide.request;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RequestFutureTarget<T, R> implements FutureTarget<R>, Runnable {
   private static final Waiter DEFAULT_WAITER = new Waiter();
   private Request request;
   private R resource;
   private final Handler mainHandler;
   private boolean resultReceived;
   private final int width;
   private Exception exception;
   private final int height;
   private boolean isCancelled;
   private boolean exceptionReceived;
   private final boolean assertBackgroundThread;
   private final Waiter waiter;

   public RequestFutureTarget(Handler mainThreadHandler, int width, int height) {
      this(mainThreadHandler, width, height, true, DEFAULT_WAITER);
   }

   RequestFutureTarget(Handler mainHandler, int width, int height, boolean assertOnBackgroundThread, Waiter waiter) {
      this.mainHandler = mainHandler;
      this.width = width;
      this.height = height;
      this.assertBackgroundThread = assertOnBackgroundThread;
      this.waiter = waiter;
   }

   @Override
   public synchronized boolean cancel(boolean mayInterruptIfRunning) {
      // Cancelling twice still reports success, and once a result has arrived cancel returns
      // false. A recorded failure does not count as done, so a failed load can still be cancelled.
      if(this.isCancelled) {
         return true;
      } else if(this.isDone()) {
         return false;
      } else {
         this.isCancelled = true;
         // With interruption allowed, the request is also cleared through the main-thread post.
         // Either way, any thread blocked in doGet is woken.
         if(mayInterruptIfRunning) {
            this.clear();
         }

         this.waiter.notifyAll(this);
         return true;
      }
   }

   @Override
   public synchronized boolean isCancelled() {
      return this.isCancelled;
   }

   @Override
   public synchronized boolean isDone() {
      return this.isCancelled || this.resultReceived;
   }

   @Override
   public R get() throws InterruptedException, ExecutionException {
      try {
         return this.doGet(null);
      } catch (TimeoutException ex) {
         // Without a timeout the wait in doGet is unbounded, so a TimeoutException here is
         // rethrown as an AssertionError instead of being declared.
         throw new AssertionError(ex);
      }
   }

   @Override
   public R get(long time, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
      return this.doGet(unit.toMillis(time));
   }

   @Override
   public void getSize(SizeReadyCallback cb) {
      cb.onSizeReady(this.width, this.height);
   }

   @Override
   public void setRequest(Request request) {
      this.request = request;
   }

   @Override
   public Request getRequest() {
      return this.request;
   }

   @Override
   public void onLoadStarted(Drawable placeholder) {
   }

   @Override
   public synchronized void onLoadFailed(Exception ex, Drawable errorDrawable) {
      this.exceptionReceived = true;
      this.exception = ex;
      this.waiter.notifyAll(this);
   }

   @Override
   public synchronized void onResourceReady(R resource, GlideAnimation<? super R> transition) {
      this.resultReceived = true;
      this.resource = resource;
      this.waiter.notifyAll(this);
   }

   @Override
   public void onLoadCleared(Drawable placeholder) {
   }

   @Override
   public void onStart() {
   }

   @Override
   public void onStop() {
   }

   @Override
   public void onDestroy() {
   }

   /**
    * Runs while holding this object's monitor, which Object.wait requires and which the callbacks
    * also need before they can notify. A null timeout waits with 0, meaning until notified, and a
    * positive value waits up to that many milliseconds. Zero or negative skips waiting, so get(0,
    * SECONDS) on a pending load throws TimeoutException at once.
    */
   private synchronized R doGet(Long timeoutMs) throws ExecutionException, InterruptedException, TimeoutException {
      if(this.assertBackgroundThread) {
         Util.assertBackgroundThread();
      }

      if(this.isCancelled) {
         throw new CancellationException();
      } else if(this.exceptionReceived) {
         throw new ExecutionException(this.exception);
      } else if(this.resultReceived) {
         return this.resource;
      } else {
         if(timeoutMs == null) {
            this.waiter.waitForTimeout(this, 0L);
         } else if(timeoutMs.longValue() > 0L) {
            this.waiter.waitForTimeout(this, timeoutMs.longValue());
         }

         // After waking, interruption is checked first, and Thread.interrupted also clears the
         // flag. Failure is checked before cancellation, and anything still pending counts as a
         // timeout.
         if(Thread.interrupted()) {
            throw new InterruptedException();
         } else if(this.exceptionReceived) {
            throw new ExecutionException(this.exception);
         } else if(this.isCancelled) {
            throw new CancellationException();
         } else if(!this.resultReceived) {
            throw new TimeoutException();
         } else {
            return this.resource;
         }
      }
   }

   @Override
   public void run() {
      if(this.request != null) {
         // Runs on the main thread via clear(). cancel(false) marks the future cancelled and wakes
         // waiters without posting another clear.
         this.request.clear();
         this.cancel(false);
      }

   }

   @Override
   public void clear() {
      this.mainHandler.post(this);
   }

   static class Waiter {
      public void waitForTimeout(Object o, long timeoutMillis) throws InterruptedException {
         o.wait(timeoutMillis);
      }

      public void notifyAll(Object o) {
         o.notifyAll();
      }
   }
}
