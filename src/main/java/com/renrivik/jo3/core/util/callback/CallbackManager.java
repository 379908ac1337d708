/*
 * Process-wide registry from a tag, such as a CallbackType value, to an IGlobalCallback;
 * addCallback registers and chains, getCallback fetches by the same tag.
 */
package com.renrivik.jo3.core.util.callback;

import java.util.HashMap;

/**
 * 全局回调: 按 CallbackType 注册与取出
 */
public class CallbackManager {

    /**
     * Static, so every instance shares one map; registering a tag again replaces its callback, and
     * an unknown tag returns null.
     */
    private static final HashMap<Object, IGlobalCallback> CALLBACKS = new HashMap<>();

    private static class Holder {
        private static final CallbackManager INSTANCE = new CallbackManager();
    }

    public static CallbackManager getInstance() {
        return Holder.INSTANCE;
    }

    public CallbackManager addCallback(Object tag, IGlobalCallback callback) {
        CALLBACKS.put(tag, callback);
        return this;
    }

    public IGlobalCallback getCallback(Object tag) {
        return CALLBACKS.get(tag);
    }
}
