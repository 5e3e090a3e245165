/*
 * Used as a stream map step to unwrap an ApiResponse: a successful result yields its data, and any
 * other result throws an ApiException with the response's code and message, which ends the
 * Flowable with an error.
 */
package com.melmebex.hospitalads.common.model.http;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import com.melmebex.hospitalads.common.model.http.exception.ApiException;
import com.melmebex.hospitalads.common.model.http.response.ApiResponse;

/**
 * 功能描述： 拦截API异常
 */
public class ResultMapper<T> implements Function<ApiResponse<T>, T> {
    @Override
    public T apply(@NonNull ApiResponse<T> t) throws Exception {
        return unwrapData(t);
    }

    public T unwrapData(@NonNull ApiResponse<T> result) throws Exception {
        if (!result.isSuccess()) {
            throw new ApiException(result.getResultCode(), result.getMsg());
        }
        // Data may be null on success, and RxJava 2's map rejects a null return with a
        // NullPointerException.
        return result.getData();
    }
}
