/*
 * Debounces repeated actions per key by remembering, in a per-instance map, the time of the last
 * accepted call for each key.
 */
package com.renrivik.jo3.core.util.antishake;

import java.util.HashMap;

/**
 * 防止重复点击: 同一个 id 在 CLICK_DELAY 毫秒内再次点击, check 返回 true
 */
public class AntiShake {

    private static final long CLICK_DELAY = 1000;

    private final HashMap<Object, Long> mLastClickTimes = new HashMap<>();

    public boolean check() {
        return check(AntiShake.class);
    }

    public boolean check(Object id) {
        final long now = System.currentTimeMillis();
        final Long last = mLastClickTimes.get(id);
        // With the 1000 ms delay, calls at t=0, t=999 and t=1000 return false, true, false; a
        // rejected call leaves the stored time alone, so the window counts from the last accepted
        // call.
        if (last != null && now - last < CLICK_DELAY) {
            return true;
        }
        mLastClickTimes.put(id, now);
        return false;
    }
}
