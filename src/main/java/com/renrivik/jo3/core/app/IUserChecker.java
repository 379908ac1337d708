/*
 * Two callbacks; AccountManager.checkAccount picks one from the stored sign-in flag.
 */
package com.renrivik.jo3.core.app;

/**
 * 用户逻辑处理类
 */

public interface IUserChecker {

    void onSigIn();

    void onNotSigIn();
}
