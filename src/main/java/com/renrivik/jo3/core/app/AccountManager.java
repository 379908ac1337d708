/*
 * Stores sign-in state as a boolean app flag keyed by the enum constant's name, SIGN_TAG.
 * checkAccount reads that flag and calls exactly one of the two IUserChecker callbacks.
 */
package com.renrivik.jo3.core.app;

import com.renrivik.jo3.core.util.LeftPreference;

public class AccountManager {

    private enum SignTag {
        SIGN_TAG
    }

    //保存用户登录状态，登陆后调用
    public static void setSignState(boolean state) {
        LeftPreference.setAppFlag(SignTag.SIGN_TAG.name(), state);
    }

    public static boolean isSignIn() {
        return LeftPreference.getAppFlag(SignTag.SIGN_TAG.name());
    }

    public static void checkAccount(IUserChecker checker) {
        if (isSignIn()) {
            checker.onSigIn();
        } else {
            checker.onNotSigIn();
        }
    }
}
