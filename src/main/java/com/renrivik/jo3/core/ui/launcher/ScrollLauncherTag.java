/*
 * A single key marking whether the app has been entered before.
 */
package com.renrivik.jo3.core.ui.launcher;

/**
 * 引导页面的状态标签
 */

public enum ScrollLauncherTag {
    HAS_FIRST_LAUNCHER_APP//有无进入过应用
}
