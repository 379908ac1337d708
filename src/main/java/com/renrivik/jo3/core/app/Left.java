/*
 * Static entry point over the Configurator singleton: init stores the application context and
 * returns the configurator for chaining, and the getters read entries back from its map.
 */
package com.renrivik.jo3.core.app;

import android.content.Context;
import android.os.Handler;

/**
 * 全局配置入口: Left.init(context).withApiHost(host)...configure()
 */
public final class Left {

    /**
     * Stores context.getApplicationContext(), not the passed object, so an Activity passed here is
     * not the one kept.
     */
    public static Configurator init(Context context) {
        Configurator.getInstance()
                .getLeftConfigs()
                .put(ConfigKeys.APPLICATION_CONTEXT, context.getApplicationContext());
        return Configurator.getInstance();
    }

    /**
     * 一次配置上下文、主线程 Handler 与接口地址
     */
    public static Configurator init(Context context, Handler handler, String apiHost) {
        // Calls the one-argument init first so the context is stored before the handler and host
        // are set, then marks the configuration ready.
        final Configurator configurator = init(context)
                .withHandler(handler)
                .withApiHost(apiHost);
        configurator.configure();
        return configurator;
    }

    public static Configurator getConfigurator() {
        return Configurator.getInstance();
    }

    public static <T> T getConfiguration(Object key) {
        return getConfigurator().getConfiguration(key);
    }

    public static Context getApplicationContext() {
        return getConfiguration(ConfigKeys.APPLICATION_CONTEXT);
    }

    public static Handler getHandler() {
        return getConfiguration(ConfigKeys.HANDLER);
    }
}
