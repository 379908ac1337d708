/*
 * Shows the user's avatar and phone number, takes an invitation code to redeem, and shows any code
 * already redeemed. onBindView reads the two arguments packed by newInstance and wires a text
 * watcher that keeps the send button enabled only while the field has text. It then loads the
 * existing record with getCode. Pressing send runs addCOde, which posts the text held in promoCode
 * and closes the screen when the server answers with code "200". The isClick flag is shared by
 * both requests and stops a second submission while one is still pending.
 */
package com.renrivik.rerurneeapp.delegates.mine;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.net.callback.IError;
import com.renrivik.jo3.core.net.callback.IFailure;
import com.renrivik.jo3.core.net.callback.ISuccess;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;

import org.json.JSONObject;

/**
 * 邀请码兑换
 */

public class CodeExchangeDelegate extends LeftDelegate {
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_send)
    Button btnSend;
    @BindView(R.id.jilu_code_tv)
    TextView jiluCodeTv;
    @BindView(R.id.jilu_time_tv)
    TextView jiluTimeTv;
    @BindView(R.id.jilu_layout)
    View jiluLayout;
    @BindView(R.id.empty_tv)
    TextView emptyTv;

    @BindView(R.id.topbar_back)
    ImageView topbarBack;
    @BindView(R.id.topbar_title)
    TextView topbarTitle;

    /**
     * Avatar URL taken from the arguments, loaded into ivPhoto only when non-empty.
     */
    private String face;
    private String phone;
    /**
     * Latest text of etCode, kept in sync by the text watcher and sent as the promo_code
     * parameter; starts empty.
     */
    private String promoCode = "";
    /**
     * True when a new redeem request may be sent; addCOde clears it before posting and its
     * success, failure and error callbacks set it back, so repeated taps during one request are
     * ignored.
     */
    private boolean isClick = true;

    @Override
    public Object setLayout() {
        return R.layout.delegate_code_exchange;
    }


    @Override
    public void onBindView(Bundle savedInstanceState, View view) {
        // Relies on the bundle set by newInstance; a fragment created without arguments gets null
        // from getArguments() and this line throws.
        face = getArguments().getString("face");
        phone = getArguments().getString("phone");
        topbarTitle.setText("邀请码兑换");
        // The redeemed-code text is drawn with a line through it.
        jiluCodeTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // A missing or empty avatar URL or phone leaves those views with their layout defaults.
        if (!TextUtils.isEmpty(face)) {
            Glide.with(_mActivity).load(face).into(ivPhoto);
        }
        if (!TextUtils.isEmpty(phone)) {
            tvPhone.setText(phone);
        }
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reading the field on every edit keeps promoCode current, and the button follows
                // it: deleting the last character disables send, typing one enables it again.
                promoCode = etCode.getText().toString();
                if (TextUtils.isEmpty(promoCode)) {
                    btnSend.setEnabled(false);
                } else {
                    btnSend.setEnabled(true);
                }
            }
        });
        // The existing record is fetched each time the view is bound, after the views are set up.
        getCode();
    }

    /**
     * Posts a signed request to user/get-code; on code "200" it fills the record row from
     * data.addtime and data.promo_code and shows it, any other code shows the empty text instead.
     * A parse error is swallowed and failure or error callbacks do nothing, so the views keep
     * their previous state.
     */
    private void getCode() {
        RestClient.builder()
                .url("user/get-code")
                .loader(getContext())
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String responnse) {
                        isClick = true;
                        try {
                            JSONObject myJsonObject = new JSONObject(responnse);
                            String code = myJsonObject.getString("code");
                            // The message value is not used, but getString throws when the key is
                            // absent, which jumps to the catch and skips the view update.
                            myJsonObject.getString("msg");
                            if (code.equals("200")) {
                                JSONObject jsonObject = myJsonObject.getJSONObject("data");
                                String time = jsonObject.getString("addtime");
                                String promo_code = jsonObject.getString("promo_code");
                                jiluTimeTv.setText(time);
                                jiluCodeTv.setText("邀请码号   " + promo_code);
                                jiluLayout.setVisibility(View.VISIBLE);
                                emptyTv.setVisibility(View.GONE);
                            } else {
                                jiluLayout.setVisibility(View.GONE);
                                emptyTv.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception E) {

                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {

                    }
                })

                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {

                    }
                }).buildWithSig().post();
    }

    /**
     * Handles the back arrow and the send button, both bound through ButterKnife.
     */
    @OnClick({R.id.topbar_back, R.id.btn_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.topbar_back:
                _mActivity.onBackPressed();
                break;
            case R.id.btn_send:
                addCOde();
                break;

        }
    }

    /**
     * Sends the typed code to user/add-code only while isClick is true. On code "200" it shows a
     * success toast and pops this screen; any other code leaves the screen open with no message.
     * Each callback path restores isClick so the user can retry.
     */
    private void addCOde() {
        if (isClick) {
            isClick = false;
            RestClient.builder()
                    .url("user/add-code")
                    .params("promo_code", promoCode)
                    .loader(getContext())
                    .success(new ISuccess() {
                        @Override
                        public void onSuccess(String responnse) {
                            // Reset before parsing, so even an unparsable response lets the button
                            // work again.
                            isClick = true;
                            try {
                                JSONObject myJsonObject = new JSONObject(responnse);
                                String code = myJsonObject.getString("code");
                                myJsonObject.getString("msg");
                                if (code.equals("200")) {
                                    toast("兑换成功");
                                    // Removes this fragment from the stack, returning to the
                                    // screen that started it.
                                    CodeExchangeDelegate.this.pop();
                                }
                            } catch (Exception E) {

                            }
                        }
                    })
                    .failure(new IFailure() {
                        @Override
                        public void onFailure() {
                            isClick = true;
                        }
                    })

                    .error(new IError() {
                        @Override
                        public void onError(int code, String msg) {
                            isClick = true;
                        }
                    }).buildWithSig().post();
        }
    }


    /**
     * Packs face and phone under the keys onBindView reads; either may be null, which onBindView
     * treats the same as empty.
     */
    public static CodeExchangeDelegate newInstance(String face, String phone) {
        Bundle args = new Bundle();
        args.putString("face", face);
        args.putString("phone", phone);
        CodeExchangeDelegate fragment = new CodeExchangeDelegate();
        fragment.setArguments(args);
        return fragment;
    }
}
