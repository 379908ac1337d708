package com.renrivik.jo3.core.ui.launcher;

/**
 * Tells the host whether launch ended signed in or not.
 */
public interface ILauncherListener {
    /**
     * 启动结束后
     */
    void onLauncherFinish(OnLauncherFinshTag tag);
}
