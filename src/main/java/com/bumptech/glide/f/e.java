package com.bumptech.glide.f;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Blocking handle for a load. get() waits on this object until a result, a failure or a cancel
 * arrives. Every state field is read and written under this object's monitor.
 */
public class e<T, R> implements com.bumptech.glide.request.FutureTarget<R>, Runnable {
   private static final a_2 b = new a_2();
   private Request i_3;
   private R h;
   private final Handler c;
   private boolean l;
   private final int d;
   private Exception k;
   private final int e;
   private boolean j;
   private boolean m;
   private final boolean f;
   private final a_2 g;

   public e(Handler mainThreadHandler, int width, int height) {
      this(mainThreadHandler, width, height, true, b);
   }

   /**
    * The waiter is passed in so the wait/notify calls can be replaced. The public constructor
    * always passes the shared default.
    */
   e(Handler mainHandler, int width, int height, boolean assertOnBackgroundThread, a_2 waiter) {
      this.c = mainHandler;
      this.d = width;
      this.e = height;
      this.f = assertOnBackgroundThread;
      this.g = waiter;
   }

   @Override
   public synchronized boolean cancel(boolean mayInterruptIfRunning) {
      // A second cancel still reports true. Cancelling after a result arrived reports false.
      if(this.j) {
         return true;
      } else if(this.isDone()) {
         return false;
      } else {
         this.j = true;
         if(mayInterruptIfRunning) {
            this.clear();
         }

         this.g.a(this);
         return true;
      }
   }

   @Override
   public synchronized boolean isCancelled() {
      return this.j;
   }

   @Override
   public synchronized boolean isDone() {
      // Done means cancelled or a result arrived. A recorded failure alone does not set either
      // flag.
      return this.j || this.l;
   }

   @Override
   public R get() throws InterruptedException, ExecutionException {
      try {
         return this.a((Long)null);
      } catch (TimeoutException ex) {
         // No timeout is passed here, so a TimeoutException is not an expected outcome and is
         // wrapped as an error.
         throw new AssertionError(ex);
      }
   }

   @Override
   public R get(long time, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
      return this.a(Long.valueOf(unit.toMillis(time)));
   }

   @Override
   public void getSize(SizeReadyCallback cb) {
      // Always reports the width and height fixed at construction.
      cb.onSizeReady(this.d, this.e);
   }

   @Override
   public void setRequest(Request request) {
      this.i_3 = request;
   }

   @Override
   public Request getRequest() {
      return this.i_3;
   }

   @Override
   public void onLoadStarted(Drawable placeholder) {
   }

   /**
    * Must stay synchronized. The waiter calls notifyAll, which throws IllegalMonitorStateException
    * unless this monitor is held.
    */
   @Override
   public synchronized void onLoadFailed(Exception ex, Drawable errorDrawable) {
      this.m = true;
      this.k = ex;
      this.g.a(this);
   }

   @Override
   public synchronized void onResourceReady(R resource, GlideAnimation<? super R> transition) {
      this.l = true;
      this.h = resource;
      this.g.a(this);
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
    * A null timeout waits with no limit (wait(0)). A zero or negative timeout does not wait at
    * all, so it throws TimeoutException unless a result is already there.
    */
   private synchronized R a(Long timeoutMs) throws ExecutionException, InterruptedException, TimeoutException {
      if(this.f) {
         Util.assertBackgroundThread();
      }

      if(this.j) {
         throw new CancellationException();
      } else if(this.m) {
         throw new ExecutionException(this.k);
      } else if(this.l) {
         return this.h;
      } else {
         if(timeoutMs == null) {
            this.g.a(this, 0L);
         } else if(timeoutMs.longValue() > 0L) {
            this.g.a(this, timeoutMs.longValue());
         }

         // Thread.interrupted() also clears the flag. After waking, a failure is checked first,
         // then a cancel, then a missing result.
         if(Thread.interrupted()) {
            throw new InterruptedException();
         } else if(this.m) {
            throw new ExecutionException(this.k);
         } else if(this.j) {
            throw new CancellationException();
         } else if(!this.l) {
            throw new TimeoutException();
         } else {
            return this.h;
         }
      }
   }

   @Override
   public void run() {
      // Runs on the handler's thread. The request is handled before this handle is marked
      // cancelled.
      if(this.i_3 != null) {
         this.i_3.clear();
         this.cancel(false);
      }

   }

   @Override
   public void clear() {
      // Defers run() to the thread that owns the handler instead of the calling thread.
      this.c.post(this);
   }

   /**
    * Callers must hold the monitor of the object they pass in.
    */
   static class a_2 {
      public void a(Object o, long timeoutMillis) throws InterruptedException {
         o.wait(timeoutMillis);
      }

      public void a(Object o) {
         o.notifyAll();
      }
   }
}
