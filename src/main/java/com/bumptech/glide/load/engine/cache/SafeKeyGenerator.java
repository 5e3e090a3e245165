/*
 * Turns a Key into a SHA-256 hex string by letting the key feed its disk-cache bytes into a
 * digest. The result is kept in a 1000-entry LRU cache, so a repeated key skips hashing.
 */
package com.bumptech.glide.load.engine.cache;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.LruCache;
import com.bumptech.glide.util.Util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class SafeKeyGenerator {
   private final LruCache<Key, String> loadIdToSafeHash = new LruCache<>(1000);

   public String getSafeKey(Key key) {
      String safeKey;
      // The lock covers only the lookup and the store. Two threads missing the same key may
      // therefore both hash it, and the later put overwrites the earlier one.
      synchronized(this.loadIdToSafeHash) {
         safeKey = this.loadIdToSafeHash.get(key);
      }

      if(safeKey == null) {
         try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            key.updateDiskCacheKey(messageDigest);
            safeKey = Util.sha256BytesToHex(messageDigest.digest());
         } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
         } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
         }

         synchronized(this.loadIdToSafeHash) {
            this.loadIdToSafeHash.put(key, safeKey);
         }
      }

      return safeKey;
   }
}
