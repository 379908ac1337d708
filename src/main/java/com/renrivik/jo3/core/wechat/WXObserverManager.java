/*
 * Singleton list of WXObserverListener instances; notifyObservers hands a result code to each
 * registered listener in registration order.
 */
package com.renrivik.jo3.core.wechat;

import java.util.ArrayList;
import java.util.List;

/**
 * 微信支付结果的观察者
 */
public class WXObserverManager {

    private final List<WXObserverListener> mListeners = new ArrayList<>();

    private static class Holder {
        private static final WXObserverManager INSTANCE = new WXObserverManager();
    }

    public static WXObserverManager getInstance() {
        return Holder.INSTANCE;
    }

    public void add(WXObserverListener listener) {
        // Null and already-registered listeners (by equals) are ignored, so each listener is
        // called once per code.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void remove(WXObserverListener listener) {
        mListeners.remove(listener);
    }

    /**
     * 通知所有观察者; 观察者可在回调里 remove 自己
     */
    public void notifyObservers(String code) {
        // Iterating a copy lets a listener add or remove listeners inside its callback without
        // ConcurrentModificationException; such changes apply from the next notification.
        for (WXObserverListener listener : new ArrayList<>(mListeners)) {
            listener.observerUpData(code);
        }
    }
}
