/*
 * Supplies a cache signature for an application package, built from its installed version code.
 * One key per package name is held in a static concurrent map, so it is computed once per process
 * until reset() empties the map.
 */
package com.bumptech.glide.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bumptech.glide.load.Key;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ApplicationVersionSignature {
   private static final ConcurrentHashMap<String, Key> PACKAGE_NAME_TO_KEY = new ConcurrentHashMap<>();

   public static Key obtain(Context context) {
      String packageName = context.getPackageName();
      Key signature = PACKAGE_NAME_TO_KEY.get(packageName);
      if(signature == null) {
         signature = obtainVersionSignature(context);
         // putIfAbsent settles a race between threads that both missed: whichever key was stored
         // first wins, and every caller returns that one.
         Key existing = PACKAGE_NAME_TO_KEY.putIfAbsent(packageName, signature);
         if(existing != null) {
            signature = existing;
         }
      }

      return signature;
   }

   static void reset() {
      PACKAGE_NAME_TO_KEY.clear();
   }

   private static Key obtainVersionSignature(Context context) {
      PackageInfo packageInfo = null;

      try {
         packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();
      }

      // If the package lookup failed, a random UUID is used instead. The signature then differs in
      // every process and stays fixed only while it remains in the map.
      String versionCode = packageInfo != null?String.valueOf(packageInfo.versionCode):UUID.randomUUID().toString();
      return new StringSignature(versionCode);
   }

   private ApplicationVersionSignature() {
   }
}
