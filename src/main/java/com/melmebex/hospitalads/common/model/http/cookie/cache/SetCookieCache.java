/*
 * Implements CookieCache with an in-memory map whose key joins the three identity fields.
 */
package com.melmebex.hospitalads.common.model.http.cookie.cache;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Cookie;

/**
 * Keeps one cookie per name, domain and path; a newer cookie replaces the older one.
 */
public class SetCookieCache implements CookieCache {

    /**
     * LinkedHashMap keeps first-insertion order, and replacing a value keeps the key's original
     * position, so iteration follows when each cookie identity first arrived.
     */
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    private static String keyOf(Cookie cookie) {
        return cookie.name() + "|" + cookie.domain() + "|" + cookie.path();
    }

    @Override
    public void addAll(Collection<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            cookies.put(keyOf(cookie), cookie);
        }
    }

    @Override
    public void clear() {
        cookies.clear();
    }

    @Override
    public Iterator<Cookie> iterator() {
        // The values view is live, so iterator().remove() deletes the map entry, as the
        // CookieCache contract expects.
        return cookies.values().iterator();
    }
}
