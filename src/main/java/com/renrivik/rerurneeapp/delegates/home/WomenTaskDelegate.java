/*
 * Shows a daily check-in and task screen for the user passed in as a MineBean. It fills in the
 * avatar and name, then fetches the task state from task/list and draws it. initItem is the one
 * place that turns a TaskBean into UI: it colours the first N of seven day rows from the
 * consecutive check-in count, and sets the check-in button, the chat progress text and the auth,
 * video and prevention task buttons. Checking in through confirm or claiming a reward through
 * takeTask posts to the server. On a code of 200, either one calls gettaskhttp again, so the
 * screen is redrawn from fresh data, and the same refresh also runs on onResume and on a matching
 * EventBus string.
 */
package com.renrivik.rerurneeapp.delegates.home;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.net.callback.IError;
import com.renrivik.jo3.core.net.callback.IFailure;
import com.renrivik.jo3.core.net.callback.ISuccess;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.MineBean;
import com.renrivik.rerurneeapp.bean.TaskBean;
import com.renrivik.rerurneeapp.delegates.WebDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.SetEducationVertifyDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.SetIdCardVerifyDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.VideoCertificationDelegate;
import com.renrivik.rerurneeapp.delegates.mine.mysubclass.MyXiangCeDelegete;
import com.google.gson.Gson;
import com.hyphenate.easeui.widget.EaseImageView;
import com.maning.mndialoglibrary.MProgressDialog;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Delegate built on LeftDelegate that acts as its own click listener, so every registered view
 * ends up in onClick, which tells them apart by view id.
 */
public class WomenTaskDelegate extends LeftDelegate implements View.OnClickListener {


    /**
     * View references filled in onBindView. Each of the seven day slots is a container plus a
     * label and a count text, and day seven uses a RelativeLayout where days one to six use a
     * LinearLayout.
     */
    ImageView topbarback;
    RelativeLayout rltopbar;
    TextView topbartitle;
    TextView tvconfirm;
    EaseImageView ivavatar;
    TextView tvname;
    TextView tvsumnum;
    TextView tvliaotiannum;
    TextView tvday1;
    TextView tvday2;
    TextView tvday3;
    TextView tvday4;
    TextView tvday5;
    TextView tvday6;
    TextView tvday7;
    TextView tvday1num;
    TextView tvday2num;
    TextView tvday3num;
    TextView tvday4num;
    TextView tvday5num;
    TextView tvday6num;
    TextView tvday7num;
    LinearLayout lnday1;
    LinearLayout lnday2;
    LinearLayout lnday3;
    LinearLayout lnday4;
    LinearLayout lnday5;
    LinearLayout lnday6;
    RelativeLayout relnday7;
    /**
     * Confirm buttons for the auth, anti-fraud and video tasks. initItem changes their text and
     * enabled state, and for claimable tasks it also changes their click listener.
     */
    TextView mAuthConfirm;
    TextView mFangpianConfirm;
    TextView mVideoConfirm;
    /**
     * User handed over through the arguments Bundle by newInstance; its face and username fill the
     * header.
     */
    MineBean minebean;

    @Override
    public Object setLayout() {
        return R.layout.delegate_womentask;
    }

    @Override
    public void onBindView(Bundle bundle, View view) {

        try {
            // Reads the MineBean stored under the same key that newInstance uses. If there are no
            // arguments, the exception is swallowed and minebean stays null.
            minebean = getArguments().getParcelable("minebean");
        } catch (Exception e) {
        }

        topbarback = view.findViewById(R.id.topbar_back);
        rltopbar = view.findViewById(R.id.topbar_view);
        topbartitle = view.findViewById(R.id.topbar_title);
        mAuthConfirm = view.findViewById(R.id.tv_confirm_auth);
        mVideoConfirm = view.findViewById(R.id.tv_confirm_video);
        mFangpianConfirm = view.findViewById(R.id.tv_confirm_fangpian);
        tvliaotiannum = view.findViewById(R.id.tv_liaotiannum);
        tvsumnum = view.findViewById(R.id.sum_num);
        tvconfirm = view.findViewById(R.id.tv_sign);
        ivavatar = view.findViewById(R.id.iv_avatar);
        tvname = view.findViewById(R.id.tv_name);
        view.findViewById(R.id.tv_confirm_xindong);
        view.findViewById(R.id.tv_confirm_fangke);
        view.findViewById(R.id.tv_confirm_chat);

        lnday1 = view.findViewById(R.id.ln_day1);
        tvday1 = view.findViewById(R.id.tv_day1);
        tvday1num = view.findViewById(R.id.tv_day1num);
        lnday2 = view.findViewById(R.id.ln_day2);
        tvday2 = view.findViewById(R.id.tv_day2);
        tvday2num = view.findViewById(R.id.tv_day2num);
        lnday3 = view.findViewById(R.id.ln_day3);
        tvday3 = view.findViewById(R.id.tv_day3);
        tvday3num = view.findViewById(R.id.tv_day3num);
        lnday4 = view.findViewById(R.id.ln_day4);
        tvday4 = view.findViewById(R.id.tv_day4);
        tvday4num = view.findViewById(R.id.tv_day4num);
        lnday5 = view.findViewById(R.id.ln_day5);
        tvday5 = view.findViewById(R.id.tv_day5);
        tvday5num = view.findViewById(R.id.tv_day5num);
        lnday6 = view.findViewById(R.id.ln_day6);
        tvday6 = view.findViewById(R.id.tv_day6);
        tvday6num = view.findViewById(R.id.tv_day6num);
        relnday7 = view.findViewById(R.id.rl_day7);
        tvday7 = view.findViewById(R.id.tv_day7);
        tvday7num = view.findViewById(R.id.tv_day7num);

        // Header shows the fixed title "daily check-in" on the main background colour.
        rltopbar.setBackgroundResource(R.color.main_bg);
        topbartitle.setText("每日签到");
        // Glide loads the avatar from minebean.face, and the same drawable serves as the
        // placeholder while loading and as the fallback on a load error.
        Glide.with(_mActivity)
                .load(minebean.face)
                .apply(new RequestOptions().placeholder(R.drawable.dazhanwei).error(R.drawable.dazhanwei))
                .into(ivavatar);

        tvname.setText(minebean.username);

        // btnonclick runs only from here, so no later refresh puts a default listener back once
        // initItem has swapped in a claim handler.
        gettaskhttp();
        btnonclick();

    }

    /**
     * Registers this delegate on the five clickable views, which are the three task buttons, the
     * check-in button and the back arrow.
     */
    private void btnonclick() {
        mAuthConfirm.setOnClickListener(this);
        mVideoConfirm.setOnClickListener(this);
        mFangpianConfirm.setOnClickListener(this);
        tvconfirm.setOnClickListener(this);
        topbarback.setOnClickListener(this);
    }

    /**
     * Factory that stores the MineBean under "minebean" in the arguments, which is the key
     * onBindView reads back.
     */
    public static WomenTaskDelegate newInstance(MineBean minebean) {

        WomenTaskDelegate womenTaskDelegate = new WomenTaskDelegate();
        Bundle args =new Bundle();
        args.putParcelable("minebean",minebean);
        womenTaskDelegate.setArguments(args);
        return womenTaskDelegate;
    }

    /**
     * Fetches the full task state with an empty parameter map and passes it to initItem. This is
     * the single refresh path, used after binding, on resume, on the event, and after a successful
     * check-in or claim.
     */
    private void gettaskhttp() {

        HashMap<String, Object> params = new HashMap<>();

        RestClient.builder()
                .url("task/list")
                .loader(getContext())
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String responnse) {

                        // Only a string code of "200" counts as success, and the whole body is
                        // then mapped by Gson onto TaskBean. Any other code leaves the screen as
                        // it was, and with no error or failure callback set, a failed request
                        // changes nothing either.
                        if (JSONObject.parseObject(responnse).getString("code").equals("200")) {
                            TaskBean taskBean = new Gson().fromJson(responnse, TaskBean.class);
                            initItem(taskBean);
                        }

                    }
                })
                .buildWithSig()
                .post();

    }

    /**
     * Enables the three task buttons together. initItem calls it only when checkCanDo returns
     * true, and the per-task loop that runs afterwards can still disable single buttons.
     */
    private void batchSetEnabled(boolean enable) {
        mAuthConfirm.setEnabled(enable);
        mVideoConfirm.setEnabled(enable);
        mFangpianConfirm.setEnabled(enable);
    }

    /**
     * Draws the whole task screen from one TaskBean. Its steps only enable views or set texts and
     * backgrounds; nothing here resets a day row or button to its default, so state from an
     * earlier refresh stays unless a later branch overwrites it.
     */
    private void initItem(TaskBean taskBean) {
        String sign_num = taskBean.getData().getValue().getSign_num();
        tvsumnum.setText("已连续签到：" + sign_num + "天");
        // sign_num arrives as a string. Integer.parseInt throws NumberFormatException if it is not
        // a whole number, and initItem stops at that point.
        int triedNum = Integer.parseInt(sign_num);
        // Highlights the first N day rows, where N is the consecutive count. A count of 3 enables
        // days 1 to 3 with the btn_ntask background and white label and count text. A count of 0
        // or below matches no branch and leaves every row unchanged.
        if (triedNum == 1) {
            lnday1.setEnabled(true);
            lnday1.setBackgroundResource(R.drawable.btn_ntask);
            tvday1.setTextColor(Color.parseColor("#FFFFFF"));
            tvday1num.setTextColor(Color.parseColor("#FFFFFF"));
        } else if (triedNum == 2) {
            lnday1.setEnabled(true);
            lnday1.setBackgroundResource(R.drawable.btn_ntask);
            tvday1.setTextColor(Color.parseColor("#FFFFFF"));
            tvday1num.setTextColor(Color.parseColor("#FFFFFF"));
            lnday2.setEnabled(true);
            lnday2.setBackgroundResource(R.drawable.btn_ntask);
            tvday2.setTextColor(Color.parseColor("#FFFFFF"));
            tvday2num.setTextColor(Color.parseColor("#FFFFFF"));
        } else if (triedNum == 3) {
            lnday1.setEnabled(true);
            lnday1.setBackgroundResource(R.drawable.btn_ntask);
            tvday1.setTextColor(Color.parseColor("#FFFFFF"));
            tvday1num.setTextColor(Color.parseColor("#FFFFFF"));
            lnday2.setEnabled(true);
            lnday2.setBackgroundResource(R.drawable.btn_ntask);
            tvday2.setTextColor(Color.parseColor("#FFFFFF"));
            tvday2num.setTextColor(Color.parseColor("#FFFFFF"));
            lnday3.setEnabled(true);
            lnday3.setBackgroundResource(R.drawable.btn_ntask);
            tvday3.setTextColor(Color.parseColor("#FFFFFF"));
            tvday3num.setTextColor(Color.parseColor("#FFFFFF"));
        } else if (triedNum == 4) {
            lnday1.setEnabled(true);
            lnday1.setBackgroundResource(R.drawable.btn_ntask);
            tvday1.setTextColor(Color.parseColor("#FFFFFF"));
            tvday1num.setTextColor(Color.parseColor("#FFFFFF"));
            lnday2.setEnabled(true);
            lnday2.setBackgroundResource(R.drawable.btn_ntask);
            tvday2.setTextColor(Color.parseColor("#FFFFFF"));
            tvday2num.setTextColor(Color.parseColor("#FFFFFF"));
            lnday3.setEnabled(true);
            lnday3.setBackgroundResource(R.drawable.btn_ntask);
            tvday3.setTextColor(Color.parseColor("#FFFFFF"));
            tvday3num.setTextColor(Color.parseColor("#FFFFFF"));
            lnday4.setEnabled(true);
            lnday4.setBackgroundResource(R.drawable.btn_ntask);
            tvday4.setTextColor(Color.parseColor("#FFFFFF"));
            tvday4num.setTextColor(Color.parseColor("#FFFFFF"));
        } else if (triedNum == 5) {
            lnday1.setEnabled(true);
            lnday1.setBackgroundResource(R.drawable.btn_ntask);
            tvday1.setTextColor(Color.parseColor("#FFFFFF"));
            tvday1num.setTextColor(Color.parseColor("#FFFFFF"));
            lnday2.setEnabled(true);
            lnday2.setBackgroundResource(R.drawable.btn_ntask);
            tvday2.setTextColor(Color.parseColor("#FFFFFF"));
            tvday2num.setTextColor(Color.parseColor("#FFFFFF"));
            lnday3.setEnabled(true);
            lnday3.setBackgroundResource(R.drawable.btn_ntask);
            tvday3.setTextColor(Color.parseColor("#FFFFFF"));
            tvday3num.setTextColor(Color.parseColor("#FFFFFF"));
            lnday4.setEnabled(true);
            lnday4.setBackgroundResource(R.drawable.btn_ntask);
            tvday4.setTextColor(Color.parseColor("#FFFFFF"));
            tvday4num.setTextColor(Color.parseColor("#FFFFFF"));
            lnday5.setEnabled(true);
            lnday5.setBackgroundResource(R.drawable.btn_ntask);
            tvday5.setTextColor(Color.parseColor("#FFFFFF"));
            tvday5num.setTextColor(Color.parseColor("#FFFFFF"));
        } else if (triedNum == 6) {
            lnday1.setEnabled(true);
            lnday1.setBackgroundResource(R.drawable.btn_ntask);
            tvday1.setTextColor(Color.parseColor("#FFFFFF"));
            tvday1num.setTextColor(Color.parseColor("#FFFFFF"));
            lnday2.setEnabled(true);
            lnday2.setBackgroundResource(R.drawable.btn_ntask);
            tvday2.setTextColor(Color.parseColor("#FFFFFF"));
            tvday2num.setTextColor(Color.parseColor("#FFFFFF"));
            lnday3.setEnabled(true);
            lnday3.setBackgroundResource(R.drawable.btn_ntask);
            tvday3.setTextColor(Color.parseColor("#FFFFFF"));
            tvday3num.setTextColor(Color.parseColor("#FFFFFF"));
            lnday4.setEnabled(true);
            lnday4.setBackgroundResource(R.drawable.btn_ntask);
            tvday4.setTextColor(Color.parseColor("#FFFFFF"));
            tvday4num.setTextColor(Color.parseColor("#FFFFFF"));
            lnday5.setEnabled(true);
            lnday5.setBackgroundResource(R.drawable.btn_ntask);
            tvday5.setTextColor(Color.parseColor("#FFFFFF"));
            tvday5num.setTextColor(Color.parseColor("#FFFFFF"));
            lnday6.setEnabled(true);
            lnday6.setBackgroundResource(R.drawable.btn_ntask);
            tvday6.setTextColor(Color.parseColor("#FFFFFF"));
            tvday6num.setTextColor(Color.parseColor("#FFFFFF"));
        } else if (triedNum == 7) {
            lnday1.setEnabled(true);
            lnday1.setBackgroundResource(R.drawable.btn_ntask);
            tvday1.setTextColor(Color.parseColor("#FFFFFF"));
            tvday1num.setTextColor(Color.parseColor("#FFFFFF"));
            lnday2.setEnabled(true);
            lnday2.setBackgroundResource(R.drawable.btn_ntask);
            tvday2.setTextColor(Color.parseColor("#FFFFFF"));
            tvday2num.setTextColor(Color.parseColor("#FFFFFF"));
            lnday3.setEnabled(true);
            lnday3.setBackgroundResource(R.drawable.btn_ntask);
            tvday3.setTextColor(Color.parseColor("#FFFFFF"));
            tvday3num.setTextColor(Color.parseColor("#FFFFFF"));
            lnday4.setEnabled(true);
            lnday4.setBackgroundResource(R.drawable.btn_ntask);
            tvday4.setTextColor(Color.parseColor("#FFFFFF"));
            tvday4num.setTextColor(Color.parseColor("#FFFFFF"));
            lnday5.setEnabled(true);
            lnday5.setBackgroundResource(R.drawable.btn_ntask);
            tvday5.setTextColor(Color.parseColor("#FFFFFF"));
            tvday5num.setTextColor(Color.parseColor("#FFFFFF"));
            lnday6.setEnabled(true);
            lnday6.setBackgroundResource(R.drawable.btn_ntask);
            tvday6.setTextColor(Color.parseColor("#FFFFFF"));
            tvday6num.setTextColor(Color.parseColor("#FFFFFF"));
            relnday7.setEnabled(true);
            relnday7.setBackgroundResource(R.drawable.btn_ntask);
            tvday7.setTextColor(Color.parseColor("#FFFFFF"));
            tvday7num.setTextColor(Color.parseColor("#FFFFFF"));
        } else if (triedNum >= 8) {
            lnday1.setEnabled(true);
            lnday1.setBackgroundResource(R.drawable.btn_ntask);
            tvday1.setTextColor(Color.parseColor("#FFFFFF"));
            tvday1num.setTextColor(Color.parseColor("#FFFFFF"));
            lnday2.setEnabled(true);
            lnday2.setBackgroundResource(R.drawable.btn_ntask);
            tvday2.setTextColor(Color.parseColor("#FFFFFF"));
            tvday2num.setTextColor(Color.parseColor("#FFFFFF"));
            lnday3.setEnabled(true);
            lnday3.setBackgroundResource(R.drawable.btn_ntask);
            tvday3.setTextColor(Color.parseColor("#FFFFFF"));
            tvday3num.setTextColor(Color.parseColor("#FFFFFF"));
            lnday4.setEnabled(true);
            lnday4.setBackgroundResource(R.drawable.btn_ntask);
            tvday4.setTextColor(Color.parseColor("#FFFFFF"));
            tvday4num.setTextColor(Color.parseColor("#FFFFFF"));
            lnday5.setEnabled(true);
            lnday5.setBackgroundResource(R.drawable.btn_ntask);
            tvday5.setTextColor(Color.parseColor("#FFFFFF"));
            tvday5num.setTextColor(Color.parseColor("#FFFFFF"));
            lnday6.setEnabled(true);
            lnday6.setBackgroundResource(R.drawable.btn_ntask);
            tvday6.setTextColor(Color.parseColor("#FFFFFF"));
            tvday6num.setTextColor(Color.parseColor("#FFFFFF"));
            relnday7.setEnabled(true);
            relnday7.setBackgroundResource(R.drawable.btn_ntask);
            tvday7.setTextColor(Color.parseColor("#FFFFFF"));
            tvday7num.setTextColor(Color.parseColor("#FFFFFF"));
        }

        // An is_sign of "0" keeps the check-in button usable. Any other value, null included,
        // marks it as already checked in and disables it.
        if (TextUtils.equals(taskBean.getData().getValue().getIs_sign(), "0")) {
            tvconfirm.setEnabled(true);
        } else {
            tvconfirm.setText("已签到");
            tvconfirm.setEnabled(false);
        }
        // Shows chat progress as done/total; for example, chat_num 4 and chat_sum 10 display as
        // 4/10.
        tvliaotiannum.setText(taskBean.getData().getValue().getChat_num() + "/" + taskBean.getData().getValue().getChat_sum());

        // Statuses start empty, so a type missing from the list counts as no status. If a type
        // appears more than once, the last entry wins.
        String is_auth_status = "";
        String is_video_status = "";
        String is_face_status = "";

        // The first pass only collects the statuses that checkCanDo needs; the buttons themselves
        // are set in the second pass below.
        for (int i = 0; i < taskBean.getData().getLists().size(); i++) {
            TaskBean.Auth auth = taskBean.getData().getLists().get(i);
            if (TextUtils.equals(auth.getType(), "is_auth")) {
                is_auth_status = auth.getStatus();
            } else if (TextUtils.equals(auth.getType(), "is_video")) {
                is_video_status = auth.getStatus();
            } else if (TextUtils.equals(auth.getType(), "is_face")) {
                is_face_status = auth.getStatus();
            }
        }

        // With is_face equal to "1" or "2", all three task buttons are enabled first. Otherwise
        // their enabled state is left as it was.
        if (checkCanDo(is_auth_status, is_video_status, is_face_status)) {
            batchSetEnabled(true);
        }

        // The second pass sets each task button from its own status. For is_auth and is_video, "0"
        // enables the button, "1" disables it as pending review, "2" makes it a claim button, and
        // "3" disables it as done with the task_littlebtnun background. Any other status leaves
        // the button as it is.
        for (int i = 0; i < taskBean.getData().getLists().size(); i++) {
            TaskBean.Auth auth = taskBean.getData().getLists().get(i);
            if (TextUtils.equals(auth.getType(), "is_auth")) {
                if (TextUtils.equals(auth.getStatus(), "0")) {
                    mAuthConfirm.setEnabled(true);
                } else if (TextUtils.equals(auth.getStatus(), "1")) {
                    mAuthConfirm.setEnabled(false);
                    mAuthConfirm.setText("待审核");
                } else if (TextUtils.equals(auth.getStatus(), "2")) {
                    mAuthConfirm.setEnabled(true);
                    mAuthConfirm.setText("领取");
                    // Replaces the listener set by btnonclick, so a click now posts a claim
                    // through takeTask instead of starting SetIdCardVerifyDelegate.
                    mAuthConfirm.setOnClickListener(view -> {
                        takeTask("type", "is_auth");
                    });
                } else if (TextUtils.equals(auth.getStatus(), "3")) {
                    mAuthConfirm.setEnabled(false);
                    mAuthConfirm.setText("已完成");
                    mAuthConfirm.setBackgroundResource(R.drawable.task_littlebtnun);
                }
            } else if (TextUtils.equals(auth.getType(), "is_video")) {
                if (TextUtils.equals(auth.getStatus(), "0")) {
                    mVideoConfirm.setEnabled(true);
                } else if (TextUtils.equals(auth.getStatus(), "1")) {
                    mVideoConfirm.setEnabled(false);
                    mVideoConfirm.setText("待审核");
                } else if (TextUtils.equals(auth.getStatus(), "2")) {
                    mVideoConfirm.setEnabled(true);
                    mVideoConfirm.setText("领取");
                    // Same swap for the video task: a click claims with type is_video rather than
                    // starting VideoCertificationDelegate.
                    mVideoConfirm.setOnClickListener(view -> {
                        takeTask("type", "is_video");
                    });
                } else if (TextUtils.equals(auth.getStatus(), "3")) {
                    mVideoConfirm.setEnabled(false);
                    mVideoConfirm.setText("已完成");
                    mVideoConfirm.setBackgroundResource(R.drawable.task_littlebtnun);
                }
            } else if (TextUtils.equals(auth.getType(), "is_prevention") && !TextUtils.equals(auth.getStatus(), "0")) {
                if (TextUtils.equals(auth.getStatus(), "1")) {
                    mFangpianConfirm.setEnabled(true);
                    mFangpianConfirm.setText("领取");
                    // Claim handler for the prevention task, which takes the place of the listener
                    // that opened the web page.
                    mFangpianConfirm.setOnClickListener(view -> {
                        takeTask("type", "is_prevention");
                    });
                } else if (TextUtils.equals(auth.getStatus(), "3")) {
                    mFangpianConfirm.setEnabled(false);
                    mFangpianConfirm.setText("已完成");
                    mFangpianConfirm.setBackgroundResource(R.drawable.task_littlebtnun);
                }
            }
        }

    }

    /**
     * Claims one task reward by posting the given key and value, for example type=is_video, plus
     * the __lang parameter, to task/receive. A modal progress dialog is shown first and dismissed
     * on every outcome: success, error code or transport failure.
     */
    private void takeTask(String key, String value) {
        MProgressDialog.showProgress(_mActivity);

        HashMap<String, Object> params = new HashMap<>();
        params.put(key, value);
        params.put("__lang", "zh-Hans");

        RestClient.builder()
                .url("task/receive")
                .loader(getContext())
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String responnse) {

                        // On "200" the task list is requested again, so the claimed button moves
                        // to its next state. The dialog is dismissed right after that request
                        // starts, whatever the code was.
                        if (JSONObject.parseObject(responnse).getString("code").equals("200")) {
                            gettaskhttp();
                        }

                        MProgressDialog.dismissProgress();
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        MProgressDialog.dismissProgress();
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        MProgressDialog.dismissProgress();
                    }
                })
                .buildWithSig()
                .post();
    }

    /**
     * Re-fetches the task state each time the delegate resumes, so statuses changed on other
     * screens show up here.
     */
    @Override
    public void onResume() {
        super.onResume();
        gettaskhttp();
    }

    /**
     * EventBus subscriber that runs on the main thread. A posted String equal to
     * "WomenTaskDelegate" triggers a refresh, and any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if (TextUtils.equals(event, "WomenTaskDelegate")) {
            gettaskhttp();
        }
    }

    /**
     * For example, isFace "2" gives true, while "0", "3" or the empty default gives false.
     */
    private boolean checkCanDo(String isAuth, String isVideo, String isFace) {
        // 仅看人脸认证状态：为 1 或 2 时返回 true
        if (TextUtils.equals(isFace, "1") || TextUtils.equals(isFace, "2")) {
            return true;
        }
        return false;
    }

    /**
     * Routes clicks by view id. Back goes through the activity's back handling, the task buttons
     * start their matching delegates through getProxyActivity, and tv_sign runs confirm. A button
     * whose listener initItem has swapped no longer reaches this method.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_back:
                _mActivity.onBackPressed();
                break;
            case R.id.tv_confirm_auth:
                // Starts ID-card verification with an empty string as its argument.
                getProxyActivity().start(SetIdCardVerifyDelegate.newInstance(""));
                break;
            case R.id.tv_confirm_detail:
                getProxyActivity().start(SmsIntroduceDelegate.newInstance());
                break;
            case R.id.tv_confirm_education:
                getProxyActivity().start(new SetEducationVertifyDelegate());
                break;
            case R.id.tv_confirm_fangpian:
                // Opens a WebDelegate titled "anti-fraud reminder" on a fixed page, passing true
                // as its third argument.
                getProxyActivity().start(WebDelegate.newInstance("防骗提醒", "https://fe.app.example/security/#/h5security", true));
                break;
            case R.id.tv_confirm_gallery:
                getProxyActivity().start(MyXiangCeDelegete.newInstance("mine"));
                break;
            case R.id.tv_confirm_video:
                getProxyActivity().start(VideoCertificationDelegate.newInstance());
                break;
            case R.id.tv_sign:
                confirm();
                break;
        }
    }

    /**
     * Posts the daily check-in to task/sign with only the __lang parameter.
     */
    private void confirm() {

        HashMap<String, Object> params = new HashMap<>();

        params.put("__lang", "zh-Hans");

        RestClient.builder()
                .url("task/sign")
                .loader(getContext())
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String responnse) {

                        // On "200" it reloads the task list and at once marks the button as
                        // checked in and disables it, rather than waiting for the reload. The
                        // reload then sets the same state again from is_sign.
                        if (JSONObject.parseObject(responnse).getString("code").equals("200")) {

                            gettaskhttp();
                            tvconfirm.setEnabled(false);
                            tvconfirm.setText("已签到");
                        }
                    }
                })
                .buildWithSig()
                .post();

    }

}
