/*
 * Gives static access to the application Context that Left.init stored; it returns null if init
 * has not run yet.
 */
package com.renrivik.jo3.core;

import android.content.Context;

import com.renrivik.jo3.core.app.Left;

/**
 * 应用上下文, 与 Left.getApplicationContext() 相同
 */
public class CoreContext {

    public static Context getContext() {
        return Left.getApplicationContext();
    }
}
