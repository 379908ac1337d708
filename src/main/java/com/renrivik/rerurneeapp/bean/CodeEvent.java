/*
 * Bundles a request URL with the status code, message and optional data string that came back for
 * it, and gives getters and a toString for logging.
 */
package com.renrivik.rerurneeapp.bean;

/**
 * 请求回来的状态
 */

public class CodeEvent {
    int code;
    String msg;
    String url;
    String data;

    /**
     * Leaves data null; use the four-argument form when a payload has to go with the status.
     */
    public CodeEvent(String url, int code, String msg) {
        this.code = code;
        this.msg = msg;
        this.url = url;
    }

    public CodeEvent(String url, int code, String msg, String data) {
        this.code = code;
        this.msg = msg;
        this.url = url;
        this.data = data;
    }

    public String getUrl() {
        return url;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {

        return "CodeEvent{" +
                "url='" + url + '\'' +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
