/*
 * Names seven request kinds, including raw POST and PUT variants and upload.
 */
package com.renrivik.jo3.core.net;

/**
 * http请求类型分类
 */

public enum HttpMethod {
    GET,
    POST,
    POST_RAW,
    PUT,
    PUT_RAW,
    DELETE,
    UPLOAD
}
