/*
 * Real-name step of the red bag flow: the user enters a name and an ID card number, which are
 * checked locally, sent to the server and then followed by a face liveness check. Two text
 * watchers keep each field's clear icon visible only while that field has text. getData fills the
 * progress header, the score and a hint containing the bound mobile number. It also takes doList
 * from the "list" argument with this step's key removed. saveData validates and submits the form
 * when Next is tapped.
 */
package com.renrivik.rerurneeapp.delegates.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.SetIdentityCardAuthDelegate;
import com.renrivik.rerurneeapp.face.FaceLivenessExpActivity;
import com.renrivik.rerurneeapp.util.IdCardUtils;

import java.text.ParseException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class RedBagRealDelegate extends LeftDelegate {
    @BindView(R.id.edt_name)
    EditText edt_name;
    @BindView(R.id.edt_code)
    EditText edt_code;
    @BindView(R.id.iv_delete_name)
    ImageView iv_delete_name;
    @BindView(R.id.iv_delete_code)
    ImageView iv_delete_code;
    @BindView(R.id.tv_step)
    TextView tv_step;
    @BindView(R.id.ll_top)
    ImageView ll_top;
    @BindView(R.id.tv_4)
    TextView tv_4;

    private String name;
    private String code;
    /**
     * Open steps. getData first rebuilds this list from the status response, then replaces it with
     * the "list" argument.
     */
    private ArrayList<String> doList;

    /**
     * The list stored here under "list" is what getData reads back into doList.
     */
    public static RedBagRealDelegate newInstance(ArrayList<String> doList) {
        RedBagRealDelegate delegate = new RedBagRealDelegate();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("list", doList);
        delegate.setArguments(bundle);
        return delegate;
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_redbag_real;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) throws Exception {
        // The status request starts before the watchers are attached. Its result only touches the
        // header, score and hint views.
        getData();
        edt_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Visibility follows the raw length. A name holding only spaces therefore still
                // shows the icon, even though saveData treats it as empty after trim.
                name = editable.toString();
                if (editable.length() == 0) {
                    iv_delete_name.setVisibility(View.INVISIBLE);
                } else {
                    iv_delete_name.setVisibility(View.VISIBLE);
                }

            }
        });
        edt_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same rule as the name field: the icon is hidden only at length 0.
                code = editable.toString();
                if (editable.length() == 0) {
                    iv_delete_code.setVisibility(View.INVISIBLE);
                } else {
                    iv_delete_code.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.rl_top, R.id.rl_bottom, R.id.iv_delete_name, R.id.iv_delete_code, R.id.btn_next, R.id.tv_check})
    public void setClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                EventBus.getDefault().post("red_bag");
                _mActivity.onBackPressed();
                break;
            // Tapping the row moves focus into its field, so the whole row acts as the input
            // target.
            case R.id.rl_top:
                edt_name.setFocusable(true);
                edt_name.requestFocus();
                break;
            case R.id.iv_delete_name:
                // Setting empty text fires afterTextChanged with length 0, which hides this icon
                // again.
                edt_name.setText("");
                break;
            case R.id.rl_bottom:
                edt_code.setFocusable(true);
                edt_code.requestFocus();
                break;
            case R.id.iv_delete_code:
                edt_code.setText("");
                break;
            case R.id.btn_next:
                saveData();
                break;
            case R.id.tv_check:
                // Opens a separate ID card authentication screen, passing "redbag" as its source.
                start(SetIdentityCardAuthDelegate.newInstance("redbag"));
                break;
        }
    }

    /**
     * Checks the name, then the number, then the number format, and stops at the first failure
     * with a toast. The request is sent only when all three checks pass.
     */
    private void saveData() {
        String name = edt_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            toast("请输入姓名");
            return;
        }
        String code = edt_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            toast("请输入身份证号码");
            return;
        }
        String validate = null;
        try {
            // IDCardValidate returns a message. Only that exact success text counts as valid, and
            // any other text is shown to the user as the reason. A ParseException ends the method
            // without a toast.
            validate = IdCardUtils.IDCardValidate(code);
            if (!TextUtils.equals(validate,"该身份证有效！")){
                toast(validate);
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }
        RestClient.builder()
                .url("my/auth-add")
                .params("name", name)
                .params("id_number", code)
                .success(responnse -> {
                    // Only code "200" opens FaceLivenessExpActivity with from_page "redbag". Other
                    // codes do nothing visible here, and the failure callback reports network
                    // errors.
                    String code1 = JSONObject.parseObject(responnse).getString("code");
                    if (code1.equals("200")) {
                        Intent intent = new Intent(_mActivity, FaceLivenessExpActivity.class);
                        intent.putExtra("from_page", "redbag");
                        _mActivity.startActivity(intent);
                    }
                }).failure(() -> {
            toast("网络错误");
        }).buildWithSig().post();
    }


    /**
     * Uses the same status parsing and header choice as the gallery screen. A step counts as done
     * on "1", auth also counts as done on "2", and the header step is the finished count plus one.
     */
    private void getData() {
        RestClient
                .builder()
                .url("activity/get-status")
                .success(responnse -> {
                    JSONObject jsonObject = JSONObject.parseObject(responnse);
                    String code = jsonObject.getString("code");
                    if (TextUtils.equals(code, "200")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String photoStatus = data.getString("photo_status");
                        String  selctionStatus = data.getString("selction_status");
                        String  authStatus = data.getString("auth_status");
                        String  faceStatus = data.getString("face_status");
                        data.getString("status");
                        data.getString("selction_info");
                        String mobile = data.getString("mobile");
                        String score = data.getString("score");
                        data.getString("score_sum");

                        ArrayList<String> didList = new ArrayList<>();
                        doList = new ArrayList<>();
                        int redbag_step = 0;
                        if (TextUtils.equals(faceStatus,"1")){
                            didList.add("face_status");
                        }else{
                            doList.add("face_status");
                        }
                        if (TextUtils.equals(selctionStatus,"1")){
                            didList.add("selction_status");
                        }else{
                            doList.add("selction_status");
                        }
                        if (TextUtils.equals(photoStatus,"1")){
                            didList.add("photo_status");
                        }else{
                            doList.add("photo_status");
                        }
                        if (TextUtils.equals(authStatus,"1")){
                            didList.add("auth_status");
                        }else if (TextUtils.equals(authStatus,"2")){
                            didList.add("auth_status");
                        }else{
                            doList.add("auth_status");
                        }
                        if (didList.size() == 0) {
                            redbag_step = 1;
                        } else if (didList.size() == 1) {
                            redbag_step = 2;
                        } else if (didList.size() == 2) {
                            redbag_step = 3;
                        } else if (didList.size() == 3) {
                            redbag_step = 4;
                        }
                        tv_step.setText("完成" + score);

                        // The list built above is discarded at this point. Routing data comes from
                        // the argument given to newInstance instead.
                        doList = getArguments().getStringArrayList("list");
                        if (redbag_step == 1) {
                            ll_top.setImageResource(R.mipmap.img_redbag_upload_step);
                        } else if (redbag_step == 2) {
                            ll_top.setImageResource(R.mipmap.img_redbag_choice_step);
                        } else if (redbag_step == 3) {
                            ll_top.setImageResource(R.mipmap.img_redbag_gallery_step);
                        } else if (redbag_step == 4) {
                            ll_top.setImageResource(R.mipmap.img_redbag_real_step);
                        }

                        // Drops this screen's own key. Only the first match is removed, and the
                        // loop stops there.
                        for (int i = 0; i < doList.size(); i++) {
                            if (TextUtils.equals("auth_status", doList.get(i))) {
                                doList.remove(i);
                                break;
                            }
                        }


                        // The hint embeds the mobile value from the status response. A missing
                        // field is concatenated as the text null.
                        String des = "请确保输入的身份证信息与您的号码" + mobile + "所绑定的信息一致。";
                        tv_4.setText(des);
                    }
                }).error((code, msg) -> {
            // Errors from the status request are only toasted, leaving the header, score and hint
            // unchanged.
            toast(msg);
        }).buildWithSig().post();
    }


}
