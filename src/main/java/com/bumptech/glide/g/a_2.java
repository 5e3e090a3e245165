package com.bumptech.glide.g;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bumptech.glide.load.c_2;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class a_2 {
   private static final ConcurrentHashMap<String, c_2> a = new ConcurrentHashMap<>();

   /**
    * Caches one signature per package name. putIfAbsent makes racing callers all return the first
    * stored value.
    */
   public static c_2 a(Context context) {
      String packageName = context.getPackageName();
      c_2 signature = a.get(packageName);
      if(signature == null) {
         signature = b(context);
         c_2 existing = a.putIfAbsent(packageName, signature);
         if(existing != null) {
            signature = existing;
         }
      }

      return signature;
   }

   static void a() {
      a.clear();
   }

   private static c_2 b(Context context) {
      PackageInfo packageInfo = null;

      try {
         packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      } catch (PackageManager.NameNotFoundException e) {
         com.google.a.a.a.a.a.a_2.b(e);
      }

      // Without package info, a random UUID is used. Once cached it stays fixed until the cache is
      // cleared.
      String versionCode = packageInfo != null?String.valueOf(packageInfo.versionCode):UUID.randomUUID().toString();
      return new d_2(versionCode);
   }

   private a_2() {
   }
}
