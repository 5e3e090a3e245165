/*
 * Keeps the gateway's resultCode alongside the message that getMessage() returns.
 */
package com.melmebex.hospitalads.common.model.http.exception;

/**
 * 功能描述： 网关返回失败时的异常
 */
public class ApiException extends Exception {
    private final String resultCode;

    public ApiException(String resultCode, String msg) {
        super(msg);
        this.resultCode = resultCode;
    }

    public String getResultCode() {
        return resultCode;
    }
}
