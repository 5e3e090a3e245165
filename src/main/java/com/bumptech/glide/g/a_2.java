package com.bumptech.glide.g;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.StringSignature;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class a_2 {
   private static final ConcurrentHashMap<String, Key> a = new ConcurrentHashMap<>();

   /**
    * Caches one signature per package name. putIfAbsent makes racing callers all return the first
    * stored value.
    */
   public static Key a(Context context) {
      String packageName = context.getPackageName();
      Key signature = a.get(packageName);
      if(signature == null) {
         signature = b(context);
         Key existing = a.putIfAbsent(packageName, signature);
         if(existing != null) {
            signature = existing;
         }
      }

      return signature;
   }

   static void a() {
      a.clear();
   }

   private static Key b(Context context) {
      PackageInfo packageInfo = null;

      try {
         packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      } catch (PackageManager.NameNotFoundException e) {
         com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      }

      // Without package info, a random UUID is used. Once cached it stays fixed until the cache is
      // cleared.
      String versionCode = packageInfo != null?String.valueOf(packageInfo.versionCode):UUID.randomUUID().toString();
      return new StringSignature(versionCode);
   }

   private a_2() {
   }
}
