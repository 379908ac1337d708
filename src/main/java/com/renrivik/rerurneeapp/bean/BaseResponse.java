package com.renrivik.rerurneeapp.bean;

/**
 * Bare response envelope for requests whose data is not read.
 */
public class BaseResponse {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
