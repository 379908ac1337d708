/*
 * Holds app-wide constants: two request codes, a fixed UUID, and a web cache flag key and
 * directory path.
 */
package com.renrivik.jo3.core;

import java.util.UUID;

public class Constants {
    public static final int REQUERT_FILE_CODE = 111;
    public static final int REQUEST_QR_CODE = 112;

    public static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static final String ISWEBCACHE = "isWebCache";
    public static final String WEBFILES = "/webcache";
}
