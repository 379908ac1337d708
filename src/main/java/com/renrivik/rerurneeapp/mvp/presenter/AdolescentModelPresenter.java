/*
 * Sends the teenage-mode requests: checking the mode, opening or closing it with a password, and
 * sending and checking a verification code. Each method posts a signed request through RestClient.
 * When the JSON reply's code is "200", it calls the matching IAdolescentView method on mView. Any
 * other code is ignored, so the view hears nothing. mView is read when a reply is handled, so
 * bindView must have set it and the view must stay bound until then.
 */
package com.renrivik.rerurneeapp.mvp.presenter;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.net.callback.ISuccess;
import com.renrivik.rerurneeapp.mvp.IBasePresenter;
import com.renrivik.rerurneeapp.mvp.view.IAdolescentView;

public class AdolescentModelPresenter extends IBasePresenter<IAdolescentView> {

    /**
     * 查询青少年模式接口
     */
    public void teenageModeCheck() {
        // Passes the "mobile" field of the reply's data object to the view.
        RestClient.builder()
                .url("teenage-mode/check/mode")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String responnse) {
                        JSONObject object = JSONObject.parseObject(responnse);
                        // Success requires the reply's code field to read as the string "200";
                        // fastjson's getString also turns a numeric 200 into "200".
                        if (object.getString("code").equals("200")) {
                            //返回手机号
                            String mobile = object.getJSONObject("data").getString("mobile");
                            mView.teenageModeMobile(mobile);
                        }
                    }
                })
                .buildWithSig()
                .post();
    }

    /**
     * Sends the password as teenage_model_pwd to open the mode; the view is told only when the
     * code is "200".
     */
    public void openTeenageMode(String password) {
        RestClient.builder()
                .url("teenage-mode/open/mode")
                .params("teenage_model_pwd", password)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String responnse) {
                        JSONObject object = JSONObject.parseObject(responnse);
                        if (object.getString("code").equals("200")) {
                            mView.onOpenTeenageModeSuccess();
                        }
                    }
                })
                .buildWithSig()
                .post();
    }

    /**
     * Same request shape as openTeenageMode but to the close endpoint; it calls
     * onCloseTeenageModeSuccess when the code is "200".
     */
    public void closeTeenageMode(String password) {
        RestClient.builder()
                .url("teenage-mode/close/mode")
                .params("teenage_model_pwd", password)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String responnse) {
                        JSONObject object = JSONObject.parseObject(responnse);
                        if (object.getString("code").equals("200")) {
                            mView.onCloseTeenageModeSuccess();
                        }
                    }
                })
                .buildWithSig()
                .post();

    }

    /**
     * Asks the server to send a verification code; no parameters of its own are sent.
     */
    public void sendVerificationCode() {
        RestClient.builder()
                .url("teenage-mode/send/verify-code")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String responnse) {
                        JSONObject object = JSONObject.parseObject(responnse);
                        if (object.getString("code").equals("200")) {
                            mView.sendVerifyCodeSuccess();
                        }
                    }
                })
                .buildWithSig()
                .post();
    }

    /**
     * Sends the given code as verify_code and reports checkVerifyCodeSuccess when the code is
     * "200".
     */
    public void checkVerifyCode(String code) {
        RestClient.builder()
                .url("teenage-mode/check/verify-code")
                .params("verify_code", code)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String responnse) {
                        JSONObject object = JSONObject.parseObject(responnse);
                        if (object.getString("code").equals("200")) {
                            mView.checkVerifyCodeSuccess();
                        }
                    }
                })
                .buildWithSig()
                .post();

    }
}
