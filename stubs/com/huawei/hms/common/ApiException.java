// Stand-in for Huawei HMS Core (com.huawei.hms.common): the error thrown by HMS calls; this stand-in has no HMS service, so its calls fail with it.
package com.huawei.hms.common;

public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
