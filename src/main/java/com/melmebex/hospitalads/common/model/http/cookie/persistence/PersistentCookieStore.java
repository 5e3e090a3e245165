/*
 * Defines bulk operations on cookies kept across process restarts; SharedPrefsCookiePersistor
 * implements it with SharedPreferences.
 */
package com.melmebex.hospitalads.common.model.http.cookie.persistence;

import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

/**
 * 持久化的 cookie
 */
public interface PersistentCookieStore {

    List<Cookie> loadAll();

    void saveAll(Collection<Cookie> cookies);

    void removeAll(Collection<Cookie> cookies);

    void clear();
}
