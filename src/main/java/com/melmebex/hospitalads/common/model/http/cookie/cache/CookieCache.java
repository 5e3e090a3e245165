package com.melmebex.hospitalads.common.model.http.cookie.cache;

import java.util.Collection;

import okhttp3.Cookie;

/**
 * 内存中的 cookie，遍历时可用 iterator 的 remove 删除
 */
public interface CookieCache extends Iterable<Cookie> {

    void addAll(Collection<Cookie> cookies);

    void clear();
}
