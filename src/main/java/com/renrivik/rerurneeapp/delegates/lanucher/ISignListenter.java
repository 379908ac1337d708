/*
 * Callback contract notified when sign-in or sign-up completes successfully.
 */
package com.renrivik.rerurneeapp.delegates.lanucher;

public interface ISignListenter {
    void onSignInSuccess();
    void onSignUpSuccess();
}
