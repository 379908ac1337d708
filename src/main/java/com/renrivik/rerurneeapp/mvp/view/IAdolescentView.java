/*
 * Callbacks the teenage-mode presenter invokes after successful server replies.
 */
package com.renrivik.rerurneeapp.mvp.view;

public interface IAdolescentView {
    void teenageModeMobile(String mobile);

    void onOpenTeenageModeSuccess();

    void onCloseTeenageModeSuccess();

    void sendVerifyCodeSuccess();

    void checkVerifyCodeSuccess();

}
