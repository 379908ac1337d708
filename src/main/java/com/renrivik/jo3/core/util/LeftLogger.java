/*
 * Level filter over the Orhanobut Logger: each method logs only when LEVEL is at or below its own
 * constant, so raising LEVEL to ERROR (5) keeps only e, and NOTHING (6) silences all. With LEVEL
 * at VERBOSE (1), every call passes.
 */
package com.renrivik.jo3.core.util;

import com.orhanobut.logger.Logger;

public class LeftLogger {

    private static final int NOTHING = 6;
    private static final int ERROR = 5;
    private static final int WARN = 4;
    private static final int INFO = 3;
    private static final int DEBUG = 2;
    private static final int VERBOSE = 1;

    private static int LEVEL = VERBOSE;

    public static void v(String tag, String meg) {
        if (LEVEL <= VERBOSE) {
            Logger.t(tag).v(meg);
        }
    }

    public static void d(String tag, Object meg) {
        if (LEVEL <= DEBUG) {
            Logger.t(tag).d(meg);
        }
    }

    public static void d(Object meg) {
        if (LEVEL <= DEBUG) {
            Logger.d(meg);
        }
    }


    public static void i(String tag, String meg) {
        if (LEVEL <= INFO) {
            Logger.t(tag).i(meg);
        }
    }


    public static void w(String tag, String meg) {
        if (LEVEL <= WARN) {
            Logger.t(tag).w(meg);
        }
    }

    /**
     * JSON output shares the WARN threshold, so it stops once LEVEL is set to ERROR.
     */
    public static void json(String tag, String meg) {
        if (LEVEL <= WARN) {
            Logger.t(tag).json(meg);
        }
    }

    public static void e(String tag, String meg) {
        if (LEVEL <= ERROR) {
            Logger.t(tag).e(meg);
        }
    }
}
