/*
 * Shows four message-preference switches and the system notification status, loads the user's
 * current preferences from the server and sends a switch change back as a setting request.
 * getDefaultSetting fills settingBean and sets the switches while isInit is raised. After that,
 * each switch listener compares its new state with the matching settingBean field and calls
 * messageSetting only when they differ. On success the stored field is updated. On failure the
 * switch is flipped back, and some result codes also open a VIP or real-name verification dialog.
 */
package com.renrivik.rerurneeapp.delegates.mine.setting;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.net.callback.IFailure;
import com.renrivik.jo3.core.net.callback.ISuccess;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.jo3.core.util.DeviceUtils;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.MessageSettingBean;
import com.renrivik.rerurneeapp.delegates.lanucher.SetIdCardVerifyDelegate;
import com.renrivik.rerurneeapp.delegates.main.SelectMemberDelegate;
import com.renrivik.rerurneeapp.delegates.main.SelectVipPriceDelegate;
import com.google.gson.Gson;

public class MessageSettingDelegate extends LeftDelegate {

    @BindView(R.id.topbar_back)
    ImageView topbarBack;
    @BindView(R.id.topbar_title)
    TextView topbarTitle;
    @BindView(R.id.topbar_btn)
    TextView topbarBtn;
    @BindView(R.id.sw_visit_remind)
    Switch visitRemind;
    @BindView(R.id.sw_heart_remind)
    Switch heartRemind;
    @BindView(R.id.sw_only_receive_auth)
    Switch onlyReceiveAuthMsg;
    @BindView(R.id.sw_not_receive)
    Switch dontReceiveSayHello;
    @BindView(R.id.tv_notification_status)
    TextView tv_notification_status;
    /**
     * 每次给switch设置当前状态时都会调用CheckedChangeListener，所以需要判断是不是初始化的时候
     */
    boolean isInit;

    /**
     * Last known server values, one int per switch, where 2 maps to checked and 1 to unchecked; it
     * stays null until getDefaultSetting parses a response, and while it is null every switch
     * listener returns without sending a request.
     */
    MessageSettingBean settingBean;


    @Override
    public Object setLayout() {
        return R.layout.delegate_message_setting;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        topbarTitle.setText("消息设置");
        topbarBtn.setVisibility(View.GONE);

        // Opens the system notification settings; onResume rewrites this label when the user comes
        // back.
        tv_notification_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeviceUtils.gotoNotificationSet(getContext());
            }
        });

        // The four switch listeners share one pattern: skip while isInit is set, skip before
        // settingBean has loaded, and send a request only when the new state disagrees with the
        // stored value.
        dontReceiveSayHello.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(isInit){
                    return;
                }
                if(settingBean == null){
                    return;
                }
                // Example: hi_close is 1 and the user checks the switch, so 2 is sent; if that
                // fails, the failure callback unchecks the switch, which re-enters this listener
                // with b false, and since hi_close is still 1 neither branch matches, so no second
                // request goes out.
                if(b && settingBean.hi_close == 1){
                    // The success lambda updates the local copy so the next toggle is compared
                    // against the new value.
                    messageSetting("hi_close", 2, msg -> settingBean.hi_close = 2, () -> {
                        toast("设置失败");
                        dontReceiveSayHello.setChecked(false);
                    });
                } else if(!b && settingBean.hi_close == 2){
                    messageSetting("hi_close", 1, msg -> settingBean.hi_close = 1, () -> {
                        toast("设置失败");
                        dontReceiveSayHello.setChecked(true);
                    });
                }
            }
        });

        // Same guarded flow as the switch above, keyed on auth_close.
        onlyReceiveAuthMsg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(isInit){
                    return;
                }
                if(settingBean == null){
                    return;
                }
                if(b && settingBean.auth_close == 1){
                    messageSetting("auth_close", 2, msg -> settingBean.auth_close = 2, () -> {
                        toast("设置失败");
                        onlyReceiveAuthMsg.setChecked(false);
                    });
                } else if(!b && settingBean.auth_close == 2){
                    messageSetting("auth_close", 1, msg -> settingBean.auth_close = 1, () -> {
                        toast("设置失败");
                        onlyReceiveAuthMsg.setChecked(true);
                    });
                }
            }
        });

        // Same guarded flow, keyed on love_close.
        heartRemind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(isInit){
                    return;
                }
                if(settingBean == null){
                    return;
                }
                if(b && settingBean.love_close == 1){
                    messageSetting("love_close", 2, msg -> settingBean.love_close = 2, () -> {
                        toast("设置失败");
                        heartRemind.setChecked(false);
                    });
                } else if(!b && settingBean.love_close == 2){
                    messageSetting("love_close", 1, msg -> settingBean.love_close = 1, () -> {
                        toast("设置失败");
                        heartRemind.setChecked(true);
                    });
                }
            }
        });

        // Same guarded flow, keyed on visit_close.
        visitRemind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(isInit){
                    return;
                }
                if(settingBean == null){
                    return;
                }
                if(b && settingBean.visit_close == 1){
                    messageSetting("visit_close", 2, msg -> settingBean.visit_close = 2, () -> {
                        toast("设置失败");
                        visitRemind.setChecked(false);
                    });
                } else if(!b && settingBean.visit_close == 2){
                    messageSetting("visit_close", 1, msg -> settingBean.visit_close = 1, () -> {
                        toast("设置失败");
                        visitRemind.setChecked(true);
                    });
                }
            }
        });


        // Runs after all listeners are attached, so the isInit flag is what keeps the initial
        // setChecked calls from being posted back to the server.
        getDefaultSetting();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume rather than once, so the label reflects a change the user made
        // in system settings after tapping it.
        if(DeviceUtils.isNotificationEnabled(getContext())){
            tv_notification_status.setText("已开启");
        } else {
            tv_notification_status.setText("未开启");
        }
    }

    /**
     * 获取个人设置消息列表
     */
    private void getDefaultSetting(){
        // Only a response whose code is "200" and whose data is non-empty updates the screen; any
        // other outcome leaves settingBean unchanged, so the switches stay inert.
        RestClient.builder()
                .url("my/user-set-lists")
                .loader(getActivity())
                .success(responnse -> {
                    JSONObject result = JSONObject.parseObject(responnse);
                    if (result.getString("code").equals("200")) {
                        String data = result.getString("data");
                        if(!TextUtils.isEmpty(data)){
                            MessageSettingBean bean = new Gson().fromJson(data, MessageSettingBean.class);
                            // Assigned before the null check, so a null parse result stores null
                            // and keeps the listeners inert.
                            settingBean = bean;
                            if(bean != null){
                                // setChecked fires the change listener whenever the state actually
                                // changes, so without this flag each loaded value would be sent
                                // straight back as an update.
                                isInit = true;
                                // A value of 2 checks the switch; any other value leaves it
                                // unchecked.
                                dontReceiveSayHello.setChecked(bean.hi_close == 2);
                                onlyReceiveAuthMsg.setChecked(settingBean.auth_close == 2);
                                heartRemind.setChecked(settingBean.love_close == 2);
                                visitRemind.setChecked(settingBean.visit_close == 2);
                                isInit = false;
                            }
                        }
                    }
                })
                .buildWithSig()
                .post();
    }

    /**
     * 设置消息开关
     * @param settype 设置项，hi_close auth_close love_close visit_close
     * @param status 设置值，1或2
     * @param success 成功回调
     * @param nsuccess 失败回调
     */
    private void messageSetting(String settype, int status, ISuccess success, IFailure nsuccess) {
        // Sends one key-value pair, for example hi_close=2. Code "200" passes the response's msg
        // to success and toasts. Any other code calls nsuccess, and a transport failure goes
        // straight to nsuccess as well. The switch is therefore reverted in both cases, but the
        // dialogs appear only for the codes listed below.
        RestClient.builder()
                .url("my/user-set-up")
                .params(settype,status)
                .loader(getActivity())
                .success(responnse -> {
                    JSONObject result = JSONObject.parseObject(responnse);
                    String resultCode = result.getString("code");
                    if (resultCode.equals("200")) {
                        String successMsg = result.getString("msg");
                        success.onSuccess(successMsg);
                        toast("设置成功");
                    } else {
                        // Codes 20212 and 20213 both open the VIP dialog, which uses the code to
                        // choose where its button leads; other non-200 codes only revert the
                        // switch.
                        if("20212".equals(resultCode) || "20213".equals(resultCode)){
                            showVipAuthDialog(resultCode);
                        } else if("20211".equals(resultCode)){//未实名认证时弹出实名认证提示
                            showRealnameAuthDialog();
                        }
                        // Called after any dialog is built, so the switch is reverted whether or
                        // not a dialog appears.
                        nsuccess.onFailure();
                    }
                })
                .failure(nsuccess)
                .buildWithSig()
                .post();
    }

    @OnClick({R.id.topbar_back})
    public void onViewClicked(View view) {
        // Bound only to topbar_back through the view binding; the back press closes this screen.
        switch (view.getId()) {
            case R.id.topbar_back:
                _mActivity.onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * 实名认证对话框弹框
     */
    private void showRealnameAuthDialog(){
        // Uses the same tip layout as the VIP dialog, filled with real-name text; its button opens
        // ID card verification with an empty argument.
        new BaseDialogUtils(_mActivity, R.layout.layout_vip_authentication_tip) {
            @Override
            protected boolean convert(Holder holder) {
                // Touching outside does not close it; the close icon and the auth button both call
                // dismiss.
                setCanceledOnTouchOutside(false);
                ((TextView)holder.getView(R.id.tv_content1)).setText(R.string.no_realname_auth_tip1);
                ((TextView)holder.getView(R.id.tv_content2)).setText(R.string.no_realname_auth_tip2);
                TextView tvAuth = holder.getView(R.id.tv_auth);
                tvAuth.setOnClickListener(v -> {
                    start(SetIdCardVerifyDelegate.newInstance(""));
                    dismiss();
                });
                holder.getView(R.id.iv_close).setOnClickListener(v -> {
                    dismiss();
                });
                return false;
            }

            @Override
            public void dismiss() {
                super.dismiss();
            }
        };
    }

    /**
     * VIP对话框提示
     */
    private void showVipAuthDialog(String code){
        // Same layout and close behaviour as the real-name dialog; the captured code decides where
        // the auth button leads.
        new BaseDialogUtils(_mActivity, R.layout.layout_vip_authentication_tip) {
            @Override
            protected boolean convert(Holder holder) {
                setCanceledOnTouchOutside(false);
                ((TextView)holder.getView(R.id.tv_content1)).setText(R.string.no_vip_auth_tip1);
                ((TextView)holder.getView(R.id.tv_content2)).setText(R.string.no_vip_auth_tip2);
                TextView tvAuth = holder.getView(R.id.tv_auth);
                tvAuth.setOnClickListener(v -> {
                    // 20212 opens member selection with a null argument, and 20213 opens price
                    // selection for the id stored in the app profile under handler_user_id; the
                    // dialog is dismissed after either.
                    if("20212".equals(code)){//开通会员
                        LeftDelegate leftDelegate = SelectMemberDelegate.createVipOrMember(null);
                        start(leftDelegate);
                    } else if("20213".equals(code)){//开通服务
                        start(SelectVipPriceDelegate.newInstances(LeftPreference.getCustomAppProfile("handler_user_id")));
                    }
                    dismiss();
                });
                holder.getView(R.id.iv_close).setOnClickListener(v -> {
                    dismiss();
                });
                return false;
            }

            @Override
            public void dismiss() {
                super.dismiss();
            }
        };
    }

}
