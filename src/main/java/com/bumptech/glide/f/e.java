package com.bumptech.glide.f;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.bumptech.glide.f.b.k;
import com.bumptech.glide.h.i;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Blocking handle for a load. get() waits on this object until a result, a failure or a cancel
 * arrives. Every state field is read and written under this object's monitor.
 */
public class e<T, R> implements com.bumptech.glide.f.a_2<R>, Runnable {
   private static final a_2 b = new a_2();
   private c_2 i_3;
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
            this.a();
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
   public void a(k cb) {
      // Always reports the width and height fixed at construction.
      cb.a(this.d, this.e);
   }

   @Override
   public void a(c_2 request) {
      this.i_3 = request;
   }

   @Override
   public c_2 c_() {
      return this.i_3;
   }

   @Override
   public void a(Drawable placeholder) {
   }

   /**
    * Must stay synchronized. The waiter calls notifyAll, which throws IllegalMonitorStateException
    * unless this monitor is held.
    */
   @Override
   public synchronized void a(Exception ex, Drawable errorDrawable) {
      this.m = true;
      this.k = ex;
      this.g.a(this);
   }

   @Override
   public synchronized void a(R resource, com.bumptech.glide.f.a.c_2<? super R> transition) {
      this.l = true;
      this.h = resource;
      this.g.a(this);
   }

   @Override
   public void b(Drawable placeholder) {
   }

   @Override
   public void g() {
   }

   @Override
   public void h() {
   }

   @Override
   public void i() {
   }

   /**
    * A null timeout waits with no limit (wait(0)). A zero or negative timeout does not wait at
    * all, so it throws TimeoutException unless a result is already there.
    */
   private synchronized R a(Long timeoutMs) throws ExecutionException, InterruptedException, TimeoutException {
      if(this.f) {
         i.b();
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
         this.i_3.d();
         this.cancel(false);
      }

   }

   @Override
   public void a() {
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
