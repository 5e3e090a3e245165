package com.bumptech.glide.load.b.b;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.LruCache;
import com.bumptech.glide.util.Util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class l {
   /**
    * Holds up to 1000 key-to-digest entries. The lock covers only cache access, so hashing runs
    * unlocked. Two threads may compute the same key, and each stores the same value.
    */
   private final LruCache<Key, String> a = new LruCache<>(1000);

   public String a(Key key) {
      String safeKey;
      synchronized(this.a) {
         safeKey = this.a.get(key);
      }

      if(safeKey == null) {
         try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            key.updateDiskCacheKey(messageDigest);
            safeKey = Util.sha256BytesToHex(messageDigest.digest());
         } catch (UnsupportedEncodingException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
         } catch (NoSuchAlgorithmException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
         }

         synchronized(this.a) {
            this.a.put(key, safeKey);
         }
      }

      return safeKey;
   }
}
