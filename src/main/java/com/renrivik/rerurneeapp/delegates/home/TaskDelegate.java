/*
 * Shows the user's daily check-in streak, a sign-in button and two sets of reward tasks (one-time
 * starter tasks and daily tasks), and lets the user sign in, open a task's screen or claim a
 * finished task's reward. onBindView reads the MineBean argument, binds the views, shows avatar
 * and name, then calls gettaskhttp and btnonclick. gettaskhttp posts to task/list and, on code
 * "200", hands the parsed TaskBean to initItem, which repaints every tile and button from that one
 * response. Claiming goes through takeTask (task/receive) and signing through confirm (task/sign);
 * both refetch the list on code "200". The list is also refetched from onSupportVisible, onResume
 * and the EventBus string "TaskDelegate", so the latest response always decides what is shown.
 */
package com.renrivik.rerurneeapp.delegates.home;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.renrivik.rerurneeapp.delegates.main.MainDelegate;
import com.renrivik.rerurneeapp.delegates.mine.mysubclass.MyXiangCeDelegete;
import com.google.gson.Gson;
import com.hyphenate.easeui.widget.EaseImageView;
import com.maning.mndialoglibrary.MProgressDialog;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for every task button, but initItem replaces that listener with a
 * claim lambda on any button whose task is claimable, so onClick only runs for buttons still in
 * their "go do it" state.
 */
public class TaskDelegate extends LeftDelegate implements View.OnClickListener {
    /**
     * Profile passed in through the "minebean" argument; only its face URL and username are read
     * here.
     */
    MineBean minebean;
    TextView  topbartitle;
    RelativeLayout rltopbar;
    ImageView   topbarback;
    private String signNum="";
    /** 新手任务 **/
    TextView mAuthConfirm,mVideoConfirm,mEducationConfirm,mGalleryConfirm,mDetailConfirm,mFangpianConfirm,tv_confirm_custom;
    /** 每日任务 **/
    LinearLayout lnday1,lnday2,lnday3,lnday4,lnday5,lnday6;
    /**
     * Day seven's tile is a RelativeLayout, unlike days one to six, so it is typed and lit
     * separately.
     */
    RelativeLayout relnday7;
    /**
     * Each day has a label and a number TextView; both turn white once the streak reaches that
     * day.
     */
    TextView tvday1,tvday1num,tvday2,tvday2num,tvday3,tvday3num,tvday4,tvday4num,tvday5,tvday5num,tvday6,tvday6num,tvday7,tvday7num;
    /**
     * tvliaotiannum shows chat_num/chat_sum from the task value, tvconfirm is the sign-in button,
     * and the other three are the daily task buttons for likes, visitors and chats.
     */
    TextView tvliaotiannum,tvconfirm,tvconfirmxindong,tvconfirmfangke,tvconfirmchat;
    TextView  tvsumnum;
    //头像
    EaseImageView  ivavatar;
    TextView  tvname;
    /**
     * Progress labels for the daily like, visit and chat tasks, each filled as "num/sum".
     */
    TextView   tvlovenum,tvvisitnum,tvchatnum;
    @Override
    public Object setLayout() {
        return R.layout.delegate_task;
    }

    /**
     * Binds views, fills the header from minebean and starts the first task fetch before wiring
     * clicks.
     */
    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        // Any exception from reading the argument is swallowed, so minebean stays unset when the
        // bundle lacks it; the avatar and name lines below read its fields.
        try{
            minebean = getArguments().getParcelable("minebean");
        }catch (Exception e){

        }

        // Every view field must be looked up here before btnonclick, batchSetEnabled or initItem
        // touch it, since those methods dereference the fields without checks.
        topbarback=rootView.findViewById(R.id.topbar_back);
        rltopbar=rootView.findViewById(R.id.topbar_view);
        topbartitle=rootView.findViewById(R.id.topbar_title);
        /** 新手任务 **/
        mAuthConfirm=rootView.findViewById(R.id.tv_confirm_auth);

        mVideoConfirm=rootView.findViewById(R.id.tv_confirm_video);

        mEducationConfirm=rootView.findViewById(R.id.tv_confirm_education);
        
        mGalleryConfirm=rootView.findViewById(R.id.tv_confirm_gallery);

        mDetailConfirm=rootView.findViewById(R.id.tv_confirm_detail);

        mFangpianConfirm=rootView.findViewById(R.id.tv_confirm_fangpian);

        tv_confirm_custom=rootView.findViewById(R.id.tv_confirm_custom);

        tvliaotiannum=rootView.findViewById(R.id.tv_liaotiannum);

        /** 每日签到 **/
        tvsumnum=rootView.findViewById(R.id.sum_num);
        tvconfirm=rootView.findViewById(R.id.tv_sign);
        ivavatar=rootView.findViewById(R.id.iv_avatar);
        tvname=rootView.findViewById(R.id.tv_name);
        tvconfirmxindong=rootView.findViewById(R.id.tv_confirm_xindong);
        tvconfirmfangke=rootView.findViewById(R.id.tv_confirm_fangke);
        tvconfirmchat=rootView.findViewById(R.id.tv_confirm_chat);
        tvlovenum=rootView.findViewById(R.id.tv_lovenum);
        tvvisitnum=rootView.findViewById(R.id.tv_visvtnum);
        tvchatnum=rootView.findViewById(R.id.tv_chatnum);
        lnday1=rootView.findViewById(R.id.ln_day1);
        tvday1=rootView.findViewById(R.id.tv_day1);
        tvday1num=rootView.findViewById(R.id.tv_day1num);
        lnday2=rootView.findViewById(R.id.ln_day2);
        tvday2=rootView.findViewById(R.id.tv_day2);
        tvday2num=rootView.findViewById(R.id.tv_day2num);
        lnday3=rootView.findViewById(R.id.ln_day3);
        tvday3=rootView.findViewById(R.id.tv_day3);
        tvday3num=rootView.findViewById(R.id.tv_day3num);
        lnday4=rootView.findViewById(R.id.ln_day4);
        tvday4=rootView.findViewById(R.id.tv_day4);
        tvday4num=rootView.findViewById(R.id.tv_day4num);
        lnday5=rootView.findViewById(R.id.ln_day5);
        tvday5=rootView.findViewById(R.id.tv_day5);
        tvday5num=rootView.findViewById(R.id.tv_day5num);
        lnday6=rootView.findViewById(R.id.ln_day6);
        tvday6=rootView.findViewById(R.id.tv_day6);
        tvday6num=rootView.findViewById(R.id.tv_day6num);
        relnday7=rootView.findViewById(R.id.rl_day7);
        tvday7=rootView.findViewById(R.id.tv_day7);
        tvday7num=rootView.findViewById(R.id.tv_day7num);

        rltopbar.setBackgroundResource(R.color.main_bg);
        topbartitle.setText("每日签到");
        // Glide uses the same drawable as placeholder and error image, so a missing or broken face
        // URL shows that drawable.
        Glide.with(_mActivity).load(minebean.face)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.dazhanwei)
                        .error(R.drawable.dazhanwei)).into(ivavatar);
        tvname.setText(minebean.username);
        // If initItem runs after btnonclick, claim lambdas stay on claimable buttons; if
        // btnonclick ran later it would put this fragment back as every button's listener, so the
        // two calls' relative timing decides which click behaviour a button has.
        gettaskhttp();
        btnonclick();
    }

    /**
     * Points every task button, the sign button and the back arrow at onClick, which routes by
     * view id.
     */
    private void btnonclick() {
        mAuthConfirm.setOnClickListener(this);
        mVideoConfirm.setOnClickListener(this);
        mEducationConfirm.setOnClickListener(this);
        mGalleryConfirm.setOnClickListener(this);
        mDetailConfirm.setOnClickListener(this);
        mFangpianConfirm.setOnClickListener(this);
        tv_confirm_custom.setOnClickListener(this);

        tvconfirm.setOnClickListener(this);

        topbarback.setOnClickListener(this);
        tvconfirmchat.setOnClickListener(this);
        tvconfirmxindong.setOnClickListener(this);
        tvconfirmfangke.setOnClickListener(this);
    }


    /**
     * Factory that stores the profile under the "minebean" key; onBindView reads the same key, so
     * both must change together.
     */
    public static TaskDelegate newInstance(MineBean minebean) {
        TaskDelegate fragment = new TaskDelegate();
        Bundle args = new Bundle();
        args.putParcelable("minebean", minebean);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Refetches each time the fragment becomes visible, so a return from a verification or album
     * screen shows updated task states; with onResume and onBindView several fetches can fire
     * close together, and each one repaints the whole screen.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        gettaskhttp();
    }

    /** 请求网络及数据***/
    private void gettaskhttp(){
        // task/list takes no parameters, so the map is sent empty.
        HashMap<String, Object> params = new HashMap<>();

        // Only a success callback is registered, so an error or network failure leaves the screen
        // as it was.
        RestClient.builder()
                .url("task/list")
                .loader(getContext())
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String responnse) {
                        // The response code is read as a string with fastjson; only exactly "200"
                        // leads to parsing, any other code is ignored silently.
                        String code = JSONObject.parseObject(responnse).getString("code");

                        if (code.equals("200")) {
                            // The same body is parsed a second time with Gson to get the typed
                            // TaskBean that initItem walks.
                            TaskBean taskBean = new Gson().fromJson(responnse, TaskBean.class);
                            initItem(taskBean);
                        }
                    }
                })
                .buildWithSig()
                .post();
    }

    /** 批量设置任务按钮可用状态 **/
    private void batchSetEnabled(boolean b) {
        mAuthConfirm.setEnabled(b);
        mVideoConfirm.setEnabled(b);
        mEducationConfirm.setEnabled(b);
        mGalleryConfirm.setEnabled(b);
        mDetailConfirm.setEnabled(b);
        mFangpianConfirm.setEnabled(b);

        tv_confirm_custom.setEnabled(b);
        tvconfirmchat.setEnabled(b);
        tvconfirmxindong.setEnabled(b);
        tvconfirmfangke.setEnabled(b);
    }

    /** 根据任务数据刷新界面 **/
    private void initItem(TaskBean taskBean) {
        String num = taskBean.getData().getValue().getSign_num();
        tvsumnum.setText("已连续签到："+num+"天");
        // sign_num must be a plain decimal string; Integer.parseInt throws on anything else,
        // including an empty string.
        int number = Integer.parseInt(num);
        // The branches are cumulative: a streak of n lights tiles one through n, so 3 lights tiles
        // 1, 2 and 3 with the btn_ntask background and white text; 0 or a negative count lights
        // none. No branch resets a tile, so tiles lit by an earlier response stay lit.
        if (number == 1) {
            lnday1.setEnabled(true);
            lnday1.setBackgroundResource(R.drawable.btn_ntask);
            tvday1.setTextColor(Color.parseColor("#FFFFFF"));
            tvday1num.setTextColor(Color.parseColor("#FFFFFF"));
        } else if (number == 2) {
            lnday1.setEnabled(true);
            lnday1.setBackgroundResource(R.drawable.btn_ntask);
            tvday1.setTextColor(Color.parseColor("#FFFFFF"));
            tvday1num.setTextColor(Color.parseColor("#FFFFFF"));
            lnday2.setEnabled(true);
            lnday2.setBackgroundResource(R.drawable.btn_ntask);
            tvday2.setTextColor(Color.parseColor("#FFFFFF"));
            tvday2num.setTextColor(Color.parseColor("#FFFFFF"));
        } else if (number == 3) {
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
        } else if (number == 4) {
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
        } else if (number == 5) {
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
        } else if (number == 6) {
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
        } else if (number == 7) {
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
        } else if (number >= 8) {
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

        // TextUtils.equals is null-safe: only is_sign "0" keeps the button active; any other
        // value, null included, shows the signed label, swaps the background and disables it.
        String is_sign = taskBean.getData().getValue().getIs_sign();
        if (TextUtils.equals(is_sign,"0")) {
            tvconfirm.setEnabled(true);
        }else{
            tvconfirm.setText("已签到");
            tvconfirm.setBackgroundResource(R.drawable.task_sigbtn);
            tvconfirm.setEnabled(false);
        }
        String chat_num = taskBean.getData().getValue().getChat_num();
        String chat_sum = taskBean.getData().getValue().getChat_sum();
        // Shown as "num/sum", for example "2/5"; string concatenation turns a null value into the
        // text "null".
        tvliaotiannum.setText(chat_num+"/"+chat_sum);

        // Default to empty so that a task type absent from the list never reads as "1" or "2" in
        // checkCanDo.
        String authstatus="";
        String videostatus="";
        String facestatus="";
        /**新手任务 **/
        for(int i=0;i<taskBean.getData().getLists().size();i++){
            TaskBean.Auth data = taskBean.getData().getLists().get(i);
            if(TextUtils.equals(data.getType(),"is_auth")){
                authstatus=data.getStatus();
            }else if(TextUtils.equals(data.getType(),"is_video")){
                videostatus=data.getStatus();
            }else if(TextUtils.equals(data.getType(),"is_face")){
                facestatus=data.getStatus();
            }
        }

        // checkCanDo is true when the is_face status is "1" or "2"; then all ten task buttons are
        // enabled before the per-task pass, for example facestatus "3" or "" leaves them as they
        // were.
        if(checkCanDo(authstatus,videostatus,facestatus)){
            batchSetEnabled(true);
        }

        // Second pass sets each starter task's button from its status; the claim branches install
        // a lambda that replaces the navigation listener from btnonclick, so a click calls
        // takeTask with "type" and the task's type string instead of opening its screen.
        for(int i=0;i<taskBean.getData().getLists().size();i++){
            TaskBean.Auth data = taskBean.getData().getLists().get(i);
            /**新手任务 **/
            /**审核：0不能点   1可以点击去审核  2领取 3已完成**/
            if (TextUtils.equals(data.getType(), "is_auth")) {
                // Status "0" only enables the button; its listener stays onClick, which opens the
                // ID verification screen.
                if (TextUtils.equals(data.getStatus(), "0")) {
                    mAuthConfirm.setEnabled(true);
                } else if (TextUtils.equals(data.getStatus(), "1")) {
                    mAuthConfirm.setEnabled(false);
                    mAuthConfirm.setText("待审核");
                } else if (TextUtils.equals(data.getStatus(), "2")) {
                    mAuthConfirm.setEnabled(true);
                    mAuthConfirm.setText("领取");
                    mAuthConfirm.setOnClickListener((v)->{takeTask("type","is_auth");});
                } else if (TextUtils.equals(data.getStatus(), "3")) {
                    mAuthConfirm.setEnabled(false);
                    mAuthConfirm.setText("已完成");
                    mAuthConfirm.setBackgroundResource(R.drawable.task_littlebtnun);
                }
            } else if (TextUtils.equals(data.getType(), "is_video")) {
                if (TextUtils.equals(data.getStatus(), "0")) {
                    mVideoConfirm.setEnabled(true);
                } else if (TextUtils.equals(data.getStatus(), "1")) {
                    mVideoConfirm.setEnabled(false);
                    mVideoConfirm.setText("待审核");

                } else if (TextUtils.equals(data.getStatus(), "2")) {
                    mVideoConfirm.setEnabled(true);
                    mVideoConfirm.setText("领取");
                    mVideoConfirm.setOnClickListener((v)->{takeTask("type","is_video");});
                } else if (TextUtils.equals(data.getStatus(), "3")) {
                    mVideoConfirm.setEnabled(false);
                    mVideoConfirm.setText("已完成");
                    mVideoConfirm.setBackgroundResource(R.drawable.task_littlebtnun);
                }
            } else if (TextUtils.equals(data.getType(), "is_education")) {
                // For education, photo and description tasks, status "0" changes nothing, so the
                // button keeps whatever the layout and batchSetEnabled gave it.
                if (TextUtils.equals(data.getStatus(), "0")) {

                    } else if (TextUtils.equals(data.getStatus(), "1")) {
                    mEducationConfirm.setEnabled(false);
                    mEducationConfirm.setText("待审核");

                } else if (TextUtils.equals(data.getStatus(), "2")) {
                    mEducationConfirm.setEnabled(true);
                    mEducationConfirm.setText("领取");
                    mEducationConfirm.setOnClickListener((v)->{takeTask("type","is_education");});
                } else if (TextUtils.equals(data.getStatus(), "3")) {
                    mEducationConfirm.setEnabled(false);
                    mEducationConfirm.setText("已完成");
                    mEducationConfirm.setBackgroundResource(R.drawable.task_littlebtnun);
                }
            }
           else if (TextUtils.equals(data.getType(), "is_photo")) {
                if (TextUtils.equals(data.getStatus(), "0")) {

                } else if (TextUtils.equals(data.getStatus(), "1")) {
                    mGalleryConfirm.setEnabled(false);
                    mGalleryConfirm.setText("待审核");

                } else if (TextUtils.equals(data.getStatus(), "2")) {
                    mGalleryConfirm.setEnabled(true);
                    mGalleryConfirm.setText("领取");
                    mGalleryConfirm.setOnClickListener((v)->{takeTask("type","is_photo");});
                } else if (TextUtils.equals(data.getStatus(), "3")) {
                    mGalleryConfirm.setEnabled(false);
                    mGalleryConfirm.setText("已完成");
                    mGalleryConfirm.setBackgroundResource(R.drawable.task_littlebtnun);
                }
            }else if (TextUtils.equals(data.getType(), "is_desc")) {
                if (TextUtils.equals(data.getStatus(), "0")) {

                } else if (TextUtils.equals(data.getStatus(), "1")) {
                    mDetailConfirm.setEnabled(false);
                    mDetailConfirm.setText("待审核");

                } else if (TextUtils.equals(data.getStatus(), "2")) {
                    mDetailConfirm.setEnabled(true);
                    mDetailConfirm.setText("领取");
                    mDetailConfirm.setOnClickListener((v)->{takeTask("type","is_desc");});
                } else if (TextUtils.equals(data.getStatus(), "3")) {
                    mDetailConfirm.setEnabled(false);
                    mDetailConfirm.setText("已完成");
                    mDetailConfirm.setBackgroundResource(R.drawable.task_littlebtnun);
                }
            } else if (TextUtils.equals(data.getType(), "is_prevention")) {
                // Here status "1", not "2", is the claim state, and there is no branch for "2".
                if (TextUtils.equals(data.getStatus(), "0")) {
                } else if (TextUtils.equals(data.getStatus(), "1")) {
                    mFangpianConfirm.setEnabled(true);
                    mFangpianConfirm.setText("领取");
                    mFangpianConfirm.setOnClickListener((v)->{takeTask("type","is_prevention");});
                }else if (TextUtils.equals(data.getStatus(), "3")) {
                    mFangpianConfirm.setEnabled(false);
                    mFangpianConfirm.setText("已完成");
                    mFangpianConfirm.setBackgroundResource(R.drawable.task_littlebtnun);
                }
            }  else if (TextUtils.equals(data.getType(), "incentive_video")) {
                // For the incentive video task, status "1" is the claim state and "3" means done;
                // each branch logs under the "confirm_custom" tag so the chosen branch shows in
                // the log.
                if (TextUtils.equals(data.getStatus(), "0")) {
                    Log.i("confirm_custom","initItem: 可以继续看");
                    //0 可以继续看
                    tv_confirm_custom.setEnabled(true);
                    tv_confirm_custom.setText("继续观看");
                    tv_confirm_custom.setOnClickListener((v)->{
                    });
                } else if (TextUtils.equals(data.getStatus(), "1")) {
                    //可以领取
                    Log.i("confirm_custom","initItem: 已观看");
                    tv_confirm_custom.setEnabled(true);
                    tv_confirm_custom.setText("领取");
                    tv_confirm_custom.setOnClickListener((v)->{takeTask("type","incentive_video");});
                } else if (TextUtils.equals(data.getStatus(), "3")) {
                    Log.i("confirm_custom","initItem: 已完成");
                    tv_confirm_custom.setEnabled(false);
                    tv_confirm_custom.setText("已完成");
                    tv_confirm_custom.setBackgroundResource(R.drawable.task_littlebtnun);
                }
            }
        }

            /**每日任务  0:不能点;  1：可以去;  2：领取；  3：已完成**/
            for(int j=0;j<taskBean.getData().getDay_list().size();j++){
                TaskBean.Daybean data_day = taskBean.getData().getDay_list().get(j);
                if (TextUtils.equals(data_day.getType(), "is_visit")) {
                    tvvisitnum.setText(data_day.getNum()+"/"+data_day.getSum());
                    if (TextUtils.equals(data_day.getStatus(), "0")) {
                    }else if (TextUtils.equals(data_day.getStatus(), "2")) {
                        tvconfirmfangke.setEnabled(true);
                        tvconfirmfangke.setText("领取");
                        tvconfirmfangke.setOnClickListener((v)->{takeTask("type","is_visit");});
                    }else if (TextUtils.equals(data_day.getStatus(), "3")) {
                        tvconfirmfangke.setEnabled(false);
                        tvconfirmfangke.setText("已完成");
                        tvconfirmfangke.setBackgroundResource(R.drawable.task_littlebtnun);
                    }
                }else if (TextUtils.equals(data_day.getType(), "is_love")) {
                    tvlovenum.setText(data_day.getNum()+"/"+data_day.getSum());
                    if (TextUtils.equals(data_day.getStatus(), "0")) {
                    }else if (TextUtils.equals(data_day.getStatus(), "2")) {
                        tvconfirmxindong.setEnabled(true);
                        tvconfirmxindong.setText("领取");
                        tvconfirmxindong.setOnClickListener((v)->{takeTask("type","is_love");});
                    }else if (TextUtils.equals(data_day.getStatus(), "3")) {
                        tvconfirmxindong.setEnabled(false);
                        tvconfirmxindong.setText("已完成");
                        tvconfirmxindong.setBackgroundResource(R.drawable.task_littlebtnun);
                    }
                }else if (TextUtils.equals(data_day.getType(), "is_chat")) {
                    tvchatnum.setText(data_day.getNum()+"/"+data_day.getSum());
                    if (TextUtils.equals(data_day.getStatus(), "0")) {
                    }else if (TextUtils.equals(data_day.getStatus(), "2")) {
                        tvconfirmchat.setEnabled(true);
                        tvconfirmchat.setText("领取");
                        tvconfirmchat.setOnClickListener((v)->{takeTask("type","is_chat");});
                    }else if (TextUtils.equals(data_day.getStatus(), "3")) {
                        tvconfirmchat.setEnabled(false);
                        tvconfirmchat.setText("已完成");
                        tvconfirmchat.setBackgroundResource(R.drawable.task_littlebtnun);
                    }
                }
            }

    }

    /** 领取任务 **/
    private void takeTask(String name, String value) {
        MProgressDialog.showProgress(_mActivity);

        HashMap<String, Object> params = new HashMap<>();
        params.put(name, value);
        params.put("__lang", "zh-Hans");

        RestClient.builder()
                .url("task/receive")
                .loader(getContext())
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String responnse) {
                        String code = JSONObject.parseObject(responnse).getString("code");

                        // A successful claim refetches the list so the claimed task repaints as
                        // done; a non-200 code only dismisses the dialog.
                        if (code.equals("200")) {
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
                }).failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        MProgressDialog.dismissProgress();
                    }
                })
                .buildWithSig()
                .post();
    }

    /**
     * Also refetches on resume, alongside onSupportVisible, so returning to this screen from
     * another activity refreshes it too.
     */
    @Override
    public void onResume() {
        super.onResume();
        gettaskhttp();
    }

    /** 收到 EventBus 刷新事件后重新请求任务列表 **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if(TextUtils.equals(event,"TaskDelegate")){
            gettaskhttp();
        }
    }

    /**
     * Only facestatus decides the result: "1" or "2" returns true, anything else false, whatever
     * the auth and video statuses are.
     */
    private boolean checkCanDo(String authstatus, String videostatus, String facestatus) {
       return TextUtils.equals(facestatus,"1") || TextUtils.equals(facestatus,"2");
    }

    /** 点击事件 **/
    @Override
    public void onClick(View v) {
        // Routes by view id; a button only gets here while its listener is still this fragment
        // rather than a claim lambda from initItem.
        switch (v.getId()) {
            case R.id.topbar_back:
                _mActivity.onBackPressed();
                break;
            case R.id.tv_confirm_auth:
                //认证
                getProxyActivity().start(SetIdCardVerifyDelegate.newInstance(""));
                break;
            case R.id.tv_confirm_video:
                    // Unlike the other starter tasks, which push on top via the proxy activity,
                    // video verification uses startWithPop, so this fragment is popped while the
                    // new one starts.
                    startWithPop(VideoCertificationDelegate.newInstance());
                break;
            case R.id.tv_confirm_education:
                getProxyActivity().start(new SetEducationVertifyDelegate());
                break;
            case R.id.tv_confirm_gallery:
                getProxyActivity().start(MyXiangCeDelegete.newInstance("mine"));
                break;
            case R.id.tv_confirm_detail:
                getProxyActivity().start(SmsIntroduceDelegate.newInstance());
                break;
            case R.id.tv_confirm_fangpian:
                getProxyActivity().start(WebDelegate.newInstance("防骗提醒","https://fe.example/security/#/h5security",true));
                break;
            case R.id.tv_sign:
                // The sign button is the only entry to confirm; initItem disables it once the day
                // is signed.
                confirm();
                break;
            /** 每日任务 **/
            case R.id.tv_confirm_xindong:
                // All three daily task buttons do the same thing: start MainDelegate and pop this
                // fragment, so the user goes off to do the task from the main screen.
                getSupportDelegate().startWithPop(new MainDelegate());
                break;
            case R.id.tv_confirm_fangke:
                getSupportDelegate().startWithPop(new MainDelegate());
                break;
            case R.id.tv_confirm_chat:
                getSupportDelegate().startWithPop(new MainDelegate());
                break;
            default:
                break;
        }

    }

    /** 签到确认 **/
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
                        String code = JSONObject.parseObject(responnse).getString("code");

                        if (code.equals("200")) {
                            gettaskhttp();
                            // Disabling here blocks a second tap before the refetch returns; with
                            // no error or failure callback, a failed sign-in leaves the button as
                            // it was.
                            tvconfirm.setEnabled(false);
                            tvconfirm.setText("已签到");
                        }
                    }
                })
                .buildWithSig()
                .post();
    }
}
