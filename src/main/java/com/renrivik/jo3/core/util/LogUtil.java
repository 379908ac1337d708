/*
 * Static logging facade whose e and d pass the tag and message unchanged to the LeftLogger methods
 * of the same name.
 */
package com.renrivik.jo3.core.util;

/**
 * 日志, 交给 LeftLogger 输出
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        LeftLogger.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        LeftLogger.d(tag, msg);
    }
}
