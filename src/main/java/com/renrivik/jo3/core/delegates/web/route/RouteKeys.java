/*
 * Enum with one constant, URL, usable as a key through name().
 */
package com.renrivik.jo3.core.delegates.web.route;

public enum RouteKeys {
    URL
}
