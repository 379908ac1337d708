/*
 * Holds the app-wide configuration in one static map keyed by ConfigKeys, plus a shared
 * interceptor list. Callers chain with* methods on the single instance, each writing one entry and
 * returning the same instance, then call configure() to set CONFIG_READY to true. Other classes
 * read entries back through getConfiguration, which casts each value to whatever type the caller
 * assigns it to.
 */
package com.renrivik.jo3.core.app;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Interceptor;

/**
 * 配置信息的存储与获取
 */
public final class Configurator {

    /**
     * Static, so every reader sees the same entries; a later with* call overwrites an earlier
     * value under the same key.
     */
    private static final HashMap<Object, Object> LEFT_CONFIGS = new HashMap<>();
    private static final ArrayList<Interceptor> INTERCEPTORS = new ArrayList<>();

    /**
     * Runs once, on the first getInstance call, seeding defaults such as the main-looper Handler
     * that later with* calls may overwrite.
     */
    private Configurator() {
        LEFT_CONFIGS.put(ConfigKeys.CONFIG_READY, false);
        LEFT_CONFIGS.put(ConfigKeys.HANDLER, new Handler(Looper.getMainLooper()));
        // The list is stored by reference, so interceptors added later by withInterceptor are
        // still visible under this key.
        LEFT_CONFIGS.put(ConfigKeys.INTERCEPTOR, INTERCEPTORS);
    }

    /**
     * The nested holder creates the instance lazily and only once, relying on JVM class
     * initialization.
     */
    private static final class Holder {
        private static final Configurator INSTANCE = new Configurator();
    }

    static Configurator getInstance() {
        return Holder.INSTANCE;
    }

    final HashMap<Object, Object> getLeftConfigs() {
        return LEFT_CONFIGS;
    }

    public final void configure() {
        LEFT_CONFIGS.put(ConfigKeys.CONFIG_READY, true);
    }

    public final Configurator withApiHost(String host) {
        // 以 "/" 结尾, Retrofit 的 baseUrl 要求
        LEFT_CONFIGS.put(ConfigKeys.API_HOST, host.endsWith("/") ? host : host + "/");
        return this;
    }

    public final Configurator withOss(String tokenUrl, String endpoint) {
        LEFT_CONFIGS.put(ConfigKeys.OSS_TOKEN_URL, tokenUrl);
        LEFT_CONFIGS.put(ConfigKeys.OSS_ENDPOINT, endpoint);
        return this;
    }

    public final Configurator withHandler(Handler handler) {
        LEFT_CONFIGS.put(ConfigKeys.HANDLER, handler);
        return this;
    }

    public final Configurator withLoaderDelayed(long delayed) {
        LEFT_CONFIGS.put(ConfigKeys.LOADER_DELAYED, delayed);
        return this;
    }

    public final Configurator withInterceptor(Interceptor interceptor) {
        // Adds rather than replaces; passing the same interceptor twice puts it in the list twice.
        INTERCEPTORS.add(interceptor);
        return this;
    }

    public final Configurator withWeChatAppId(String appId) {
        LEFT_CONFIGS.put(ConfigKeys.WE_CHAT_APP_ID, appId);
        return this;
    }

    public final Configurator withWeChatAppSecret(String appSecret) {
        LEFT_CONFIGS.put(ConfigKeys.WE_CHAT_APP_SECRET, appSecret);
        return this;
    }

    @SuppressWarnings("unchecked")
    final <T> T getConfiguration(Object key) {
        return (T) LEFT_CONFIGS.get(key);
    }
}
