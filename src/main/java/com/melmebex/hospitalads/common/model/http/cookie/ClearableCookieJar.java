/*
 * OkHttp cookie jar that can also reload from, or be wiped along with, its backing storage.
 */
package com.melmebex.hospitalads.common.model.http.cookie;

import okhttp3.CookieJar;

public interface ClearableCookieJar extends CookieJar {

    /**
     * 重新加载cookie
     */
    void reload();

    /**
     * 清空所有cookie
     */
    void clear();

}
