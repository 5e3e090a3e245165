package com.bumptech.glide.load.b.b;

import com.bumptech.glide.h.f;
import com.bumptech.glide.h.i;
import com.bumptech.glide.load.c_2;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class l {
   /**
    * Holds up to 1000 key-to-digest entries. The lock covers only cache access, so hashing runs
    * unlocked. Two threads may compute the same key, and each stores the same value.
    */
   private final f<c_2, String> a = new f<>(1000);

   public String a(c_2 key) {
      String safeKey;
      synchronized(this.a) {
         safeKey = this.a.c(key);
      }

      if(safeKey == null) {
         try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            key.a(messageDigest);
            safeKey = i.a(messageDigest.digest());
         } catch (UnsupportedEncodingException e) {
            com.google.a.a.a.a.a.a_2.b(e);
         } catch (NoSuchAlgorithmException e) {
            com.google.a.a.a.a.a.a_2.b(e);
         }

         synchronized(this.a) {
            this.a.b(key, safeKey);
         }
      }

      return safeKey;
   }
}
