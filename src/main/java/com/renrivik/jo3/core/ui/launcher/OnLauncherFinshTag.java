package com.renrivik.jo3.core.ui.launcher;

/**
 * Launch outcome, exactly one of two states.
 */
public enum OnLauncherFinshTag {
    SIGNED,//已登录
    NOT_SIGNED//未登录
}
