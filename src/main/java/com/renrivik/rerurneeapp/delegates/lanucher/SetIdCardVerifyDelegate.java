/*
 * Collects a name and an ID-card number, checks them on the device, posts them to "my/auth-add",
 * and on a "200" reply asks for camera permission before opening the face-liveness screen. The
 * "from_page" argument changes the flow. From "login", the back arrow is hidden, the right top-bar
 * button is shown, back presses are swallowed, and the manual-review screen is pushed on top of
 * this one. The screen registers for EventBus string events in onBindView and unregisters in
 * onDestroy. An "IdCardFinish" event makes it back out. While attached, the window uses pan
 * soft-input mode, and it returns to resize mode on destroy.
 */
package com.renrivik.rerurneeapp.delegates.lanucher;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.activitys.LauncherActivity;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.face.FaceLivenessExpActivity;
import com.renrivik.rerurneeapp.util.IdCardUtils;

import java.text.ParseException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetIdCardVerifyDelegate extends LeftDelegate {


    /**
     * Holds the "from_page" argument. It stays null when there are no arguments, and
     * TextUtils.equals then treats it as not "login".
     */
    private String mFromPage;

    @Override
    public Object setLayout() {
        return R.layout.delegate_set_idcard_vertify;
    }

    @BindView(R.id.topbar_title)
    TextView tvTitle;
    @BindView(R.id.topbar_btn)
    TextView tvRight;

    @BindView(R.id.topbar_back)
    ImageView topbarBack;

    @BindView(R.id.name_edit)
    EditText nameEdit;
    @BindView(R.id.id_edit)
    EditText idEdit;
    @BindView(R.id.rengong_tv)
    TextView renTv;

    @BindView(R.id.btn_continue)
    Button btnContinue;

    @Override
    public void onAttach(Activity activity) {
        // Switched back to SOFT_INPUT_ADJUST_RESIZE in onDestroy.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        if (getArguments() != null) {
            mFromPage = getArguments().getString("from_page");
        }
        // From login there is no back arrow, only the right button, which hands off to
        // LauncherActivity.reStart.
        if (TextUtils.equals(mFromPage, "login")) {
            topbarBack.setVisibility(View.GONE);
            tvRight.setVisibility(View.VISIBLE);
        }
        EventBus.getDefault().register(this);
        tvTitle.setText("身份认证");

    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning true consumes the back press, so a user who came from login cannot leave this
        // screen with the back key.
        if (TextUtils.equals(mFromPage, "login")) {
            return true;
        }
        return super.onBackPressedSupport();
    }

    @OnClick({R.id.topbar_btn, R.id.topbar_back, R.id.rengong_tv, R.id.btn_continue})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.topbar_back:
                getActivity().onBackPressed();
                break;
            case R.id.btn_continue:

                next();
                break;
            case R.id.rengong_tv:
                if (TextUtils.equals(mFromPage, "login")) {
                    // From login this screen stays under the manual-review screen. Otherwise
                    // startWithPop replaces it.
                    start(SetIdentityCardAuthDelegate.newInstance(mFromPage));
                } else {
                    startWithPop(SetIdentityCardAuthDelegate.newInstance(mFromPage));
                }

                break;
            case R.id.topbar_btn:
                LauncherActivity.reStart(_mActivity);
                break;
        }
    }

    /**
     * Checks run in order: name, number, then IdCardUtils.IDCardValidate. The first failure shows
     * a toast and returns before any request is sent. Only the exact valid-message string passes.
     * Any other message from the validator is shown as the toast, and a ParseException gets a
     * generic invalid-number toast.
     */
    private void next() {
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            toast("请输入姓名");
            return;
        }

        String idnumber = idEdit.getText().toString().trim();
        if (TextUtils.isEmpty(idnumber)) {
            toast("请输入身份证号码");
            return;
        }

        try {
            String res = IdCardUtils.IDCardValidate(idnumber);
            if (!TextUtils.equals(res, "该身份证有效！")) {
                toast(res);
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            toast("身份证号码无效");
            return;
        }

        // Only a reply whose "code" is "200" leads on to the permission step. Any other code
        // leaves the screen as it is, and a network failure shows a toast.
        RestClient.builder()
                .url("my/auth-add")
                .params("name", name)
                .params("id_number", idnumber)
                .success(responnse -> {


                    if (JSONObject.parseObject(responnse).getString("code").equals("200")) {
                        // The camera permission is requested before the liveness activity opens,
                        // and from_page is passed along to it. A denial and a cancel both end in
                        // the same long toast.
                        showPermissionNoteDialog("需要访问您的相机，方便您更换头像、上传我的相册、校验用户是否真实或者聊天发送图片，为您匹配更合适的异性，请点击允许", new LeftDelegate.PermissionIsAllowCallback() {
                            @Override
                            public void onHasPermissionHandle() {
                                Intent intent = new Intent(_mActivity, FaceLivenessExpActivity.class);
                                intent.putExtra("from_page", mFromPage);

                                _mActivity.startActivity(intent);
                            }

                            @Override
                            public void onNoPermissionHandle() {
                                Toast.makeText(requireContext(), "请允许相关权限", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onCancel() {
                                onNoPermissionHandle();
                            }
                        }, Manifest.permission.CAMERA);
                    }
                })
                .failure(() -> {
                    toast("网络错误");
                })
                .buildWithSig()
                .post();
    }

    @OnTextChanged(value = R.id.id_edit, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable s) {

        // Continue is enabled only when the field holds at least 18 characters. For example, 17
        // characters leave it disabled and 18 enable it. The full check still happens in next().
        if (s.length() < 18) {
            btnContinue.setEnabled(false);
        } else {
            btnContinue.setEnabled(true);
        }
    }


    /**
     * Builds the fragment with from_page stored under "from_page", which onBindView reads back.
     */
    public static SetIdCardVerifyDelegate newInstance(String fromPage) {

        Bundle args = new Bundle();
        SetIdCardVerifyDelegate fragment = new SetIdCardVerifyDelegate();
        args.putString("from_page", fromPage);
        fragment.setArguments(args);
        return fragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {

        // SetIdentityCardAuthDelegate posts "IdCardFinish" after a successful submit. This screen
        // then backs out 600 ms later through the activity's back handling.
        if (event.equals("IdCardFinish")) {
            btnContinue.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getActivity().onBackPressed();
                }
            }, 600);

        }

    }
}
