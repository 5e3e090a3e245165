/*
 * Generic envelope whose data type is chosen per call.
 */
package com.melmebex.hospitalads.common.model.http.response;

/**
 * 功能描述： 网关返回的统一外壳，resultCode 为 "0" 表示成功
 */
public class ApiResponse<T> {
    private static final String SUCCESS_CODE = "0";

    private String resultCode;
    private String msg;
    private T data;

    public boolean isSuccess() {
        // Calling equals on the constant means a null resultCode yields false rather than
        // throwing.
        return SUCCESS_CODE.equals(resultCode);
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
