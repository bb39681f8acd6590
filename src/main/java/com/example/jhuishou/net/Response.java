/*
 * Gson fills these four fields; T follows each call's declared type, such as
 * Response<OrderInfoModel> for getOrder.
 */
package com.example.jhuishou.net;

/**
 * Every reply of the API: code "200" on success, msg, the payload and an optional image.
 */
public class Response<T> {
    /**
     * A string, so callers compare it with "200" rather than as a number.
     */
    private String code;
    private String msg;
    private T data;
    private String image;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public String getImage() {
        return image;
    }
}
