/*
 * Cookie jar that keeps every cookie in a memory cache and copies the persistent ones to a store.
 * The cache is filled from the store at construction and on reload, and requests are answered from
 * the cache alone. Expired cookies are removed from both places when a request finds them. The
 * public methods are synchronized on the jar, so the cache and the store change together.
 */
package com.melmebex.hospitalads.common.model.http.cookie;

import com.melmebex.hospitalads.common.model.http.cookie.cache.CookieCache;
import com.melmebex.hospitalads.common.model.http.cookie.persistence.PersistentCookieStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class PersistentCookieJar implements ClearableCookieJar {

    private CookieCache memoryCache;
    private PersistentCookieStore persistentStore;

    public PersistentCookieJar(CookieCache memoryCache, PersistentCookieStore persistentStore) {
        this.memoryCache = memoryCache;
        this.persistentStore = persistentStore;
        // Cookies saved in an earlier session are available to the very first request.
        memoryCache.addAll(persistentStore.loadAll());
    }

    @Override
    synchronized public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // Session cookies go to the cache only, so they are lost when the jar is rebuilt or
        // reloaded.
        memoryCache.addAll(cookies);
        persistentStore.saveAll(persistentOnly(cookies));
    }

    private static List<Cookie> persistentOnly(List<Cookie> cookies) {
        List<Cookie> persistent = new ArrayList<>();
        for (Cookie cookie : cookies) {
            if (cookie.persistent()) {
                persistent.add(cookie);
            }
        }
        return persistent;
    }

    @Override
    synchronized public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> expiredCookies = new ArrayList<>();
        List<Cookie> validCookies = new ArrayList<>();
        // Expiry is tested before the URL match, so an expired cookie is pruned even when it does
        // not apply to this request.
        for (Iterator<Cookie> it = memoryCache.iterator(); it.hasNext(); ) {
            Cookie currentCookie = it.next();
            if (isExpired(currentCookie)) {
                expiredCookies.add(currentCookie);
                // Removes through the iterator to avoid a ConcurrentModificationException while
                // walking the cache, so the cache's iterator must support remove.
                it.remove();
            } else if (currentCookie.matches(url)) {
                validCookies.add(currentCookie);
            }
        }

        // Also removed from the store, so a later reload cannot bring expired cookies back.
        persistentStore.removeAll(expiredCookies);

        return validCookies;
    }

    private static boolean isExpired(Cookie cookie) {
        // Strict comparison: a cookie expiring in exactly the current millisecond still counts as
        // valid.
        return cookie.expiresAt() < System.currentTimeMillis();
    }

    @Override
    synchronized public void reload() {
        // Clearing first drops session cookies, which the store never held, and leaves only what
        // the store returns.
        memoryCache.clear();
        memoryCache.addAll(persistentStore.loadAll());
    }

    @Override
    synchronized public void clear() {
        memoryCache.clear();
        persistentStore.clear();
    }
}
