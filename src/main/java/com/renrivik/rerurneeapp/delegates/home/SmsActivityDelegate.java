/*
 * Shows a list of users taken from activity/get-love-lists and guides the current user through the
 * steps needed to join the activity. onBindView builds the adapter, loads a banner image from the
 * stored app profile and fetches the list through getData. The adapter's onClick callback and
 * tv_ok both call getUserActivityStatus. That method asks the server for photo and verification
 * status, then either opens the activity detail page or shows a step dialog. A photo uploaded from
 * that dialog comes back through onUploadResult, which saves it and uses the cached auth_status to
 * decide whether to continue to verification.
 */
package com.renrivik.rerurneeapp.delegates.home;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.adapter.SmsActivityAdapter;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.SmsBean;
import com.google.gson.Gson;
import com.maning.mndialoglibrary.MProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class SmsActivityDelegate extends LeftDelegate implements LeftDelegate.IImageUploadListener {

    @BindView(R.id.topbar_title)
    TextView topbar_title;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_ok)
    TextView tv_ok;
    @BindView(R.id.iv_desc)
    ImageView iv_desc;

    private SmsActivityAdapter adapter;
    private List<SmsBean> list = new ArrayList<>();

    /**
     * Last auth_status returned by activity/love. It stays null until that request succeeds, and
     * onUploadResult reads it after a photo upload.
     */
    private String auth_status;

    public static SmsActivityDelegate newInstance() {
        SmsActivityDelegate delegate = new SmsActivityDelegate();
        // Empty arguments bundle; no values are passed in.
        Bundle bundle = new Bundle();

        delegate.setArguments(bundle);
        return delegate;
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_sms_activity;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) throws Exception {
        topbar_title.setText("短信情缘");
        adapter = new SmsActivityAdapter(_mActivity,list);
        // onClick checks eligibility again rather than joining directly; onDetail opens the tapped
        // user's profile page using their user id and IM name.
        adapter.setListener(new SmsActivityAdapter.OnclickListener() {
            @Override
            public void onClick(SmsBean bean, int position) {
                getUserActivityStatus();
            }

            @Override
            public void onDetail(SmsBean bean, int position) {
                getProxyActivity().start(RecommendDetailsDelegate.newInstance(bean.getUserid(),bean.getIm_name(),0));
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.setAdapter(adapter);

        // The banner URL comes from the locally cached app profile under love_activity_img, not
        // from any request on this page.
        Glide.with(_mActivity)
                .load(LeftPreference.getCustomAppProfile("love_activity_img"))
                .into(iv_desc);

        getData();
    }


    @OnClick({R.id.topbar_back,R.id.tv_ok})
    public void setClick(View view){
        // The click is ignored whenever ClickUtil.check() returns true.
        if (ClickUtil.check())
            return;

        switch (view.getId()){
            case R.id.topbar_back:
                _mActivity.onBackPressed();
                break;

            case R.id.tv_ok:
                getUserActivityStatus();
                break;
        }
    }

    private void getData(){
        RestClient.builder()
                .url("activity/get-love-lists")
                .success(responnse -> {

                    // The nested bean's private fields are read directly because it is a member of
                    // this class, and here code is compared as an int.
                    SmsActivityBean bean = new Gson().fromJson(responnse, SmsActivityBean.class);
                    if (bean.code==200){
                        // Clears and refills the same list object the adapter holds, so
                        // notifyDataSetChanged is enough to redraw it.
                        list.clear();
                        list.addAll(bean.data);
                        adapter.notifyDataSetChanged();
                    }
                }).buildWithSig().post();
    }

    //点击参加活动
    private void getUserActivityStatus(){
        // Records the wj_love_list_click event on every attempt, before the server result is
        // known.
        sendMobclick("wj_love_list_click");

        RestClient.builder()
                .url("activity/love")
                .success(responnse -> {

                    JSONObject jsonObject = JSONObject.parseObject(responnse);
                    if (jsonObject.getString("code").equals("200")){
                        JSONObject data = jsonObject.getJSONObject("data");
                        String face_status = data.getString("face_status");     //0未上传照片   1已上传照片
                        String auth_status = data.getString("auth_status");     //0未认证         1已认证  2 审核中

                        // Cached so that onUploadResult can tell whether verification is still
                        // needed after a photo upload.
                        this.auth_status = auth_status;
                        // Only face 1 with auth 1 goes straight to the detail page, replacing this
                        // page through startWithPop; any other pair, such as 1 and 2, opens the
                        // step dialog.
                        if (TextUtils.equals(face_status,"1") && TextUtils.equals(auth_status,"1")){
                            startWithPop(SmsActivityDetailDelegate.newInstance());
                        }else {
                            showDialog(face_status,auth_status);
                        }
                    }
                }).error((code, msg) -> {
                    toast(msg);
        }).buildWithSig().post();
    }

    /**
     * Builds a two-step dialog in which step one is the photo and step two is verification. A
     * completed step is shown in #6964F8 with the selected number badge.
     */
    private void showDialog(String face_status, String auth_status) {

        new BaseDialogUtils(_mActivity,R.layout.dialog_activity_love_choice){
            @Override protected boolean convert(Holder holder) {

                holder.getView(R.id.tv_cancel).setOnClickListener(v -> dismiss());
                holder.getView(R.id.iv_close).setOnClickListener(v -> dismiss());

                TextView tv_confirm = (TextView) holder.getView(R.id.tv_confirm);
                TextView tv_top = (TextView) holder.getView(R.id.tv_top);
                TextView tv_num_1 = (TextView) holder.getView(R.id.tv_num_1);
                TextView tv_bottom = (TextView) holder.getView(R.id.tv_bottom);
                TextView tv_num_2 = (TextView) holder.getView(R.id.tv_num_2);

                // No photo yet: confirm opens the photo dialog with this delegate as the upload
                // listener, and step two is highlighted only if the user is already verified.
                if (TextUtils.equals(face_status,"0")){
                    tv_confirm.setOnClickListener(v -> {
                        dismiss();
                        showHeadDialog(1000,1000, true,true,SmsActivityDelegate.this);
                    });

                    if (TextUtils.equals(auth_status,"1")){
                        tv_bottom.setTextColor(Color.parseColor("#6964F8"));
                        tv_num_2.setBackgroundResource(R.mipmap.ic_activity_love_num_selected);
                    }
                }else {
                    // A photo exists, so step one is marked done. Confirm then depends on
                    // auth_status: 0 opens SmsRealDelegate, 2 only shows the in-review toast, and
                    // any other value marks step two done and joins.
                    tv_top.setTextColor(Color.parseColor("#6964F8"));
                    tv_num_1.setBackgroundResource(R.mipmap.ic_activity_love_num_selected);
                    if (TextUtils.equals(auth_status,"0")){
                        tv_confirm.setText("立即认证");
                        tv_confirm.setOnClickListener(v -> {
                            dismiss();
                            start(SmsRealDelegate.newInstance());
                        });
                    }else if (TextUtils.equals(auth_status,"2")){
                        tv_confirm.setText("立即认证");
                        tv_confirm.setOnClickListener(v -> {
                            dismiss();
                            toast("身份正在审核中，请稍等");
                        });
                    }else {
                        tv_bottom.setTextColor(Color.parseColor("#6964F8"));
                        tv_num_2.setBackgroundResource(R.mipmap.ic_activity_love_num_selected);

                        tv_confirm.setText("参加活动");
                        tv_confirm.setOnClickListener(v -> {
                            dismiss();
                            startWithPop(SmsActivityDetailDelegate.newInstance());

                        });

                    }
                }

                return false;
            }
        };
    }

    @Override
    public void onTakePictureResult(String filePath) {

    }

    @Override
    public void onUploadResult(String url) {
        // The progress dialog is dismissed on every outcome below: server rejection, success,
        // error callback and network failure.
        MProgressDialog.showProgress(_mActivity);
        RestClient.builder()
                .url("my/user_register_edit")
                .params("face",url)
                .success(responnse -> {

                    JSONObject jsonObject = JSONObject.parseObject(responnse);
                    if (!TextUtils.equals(jsonObject.getString("code"),"200")){
                        MProgressDialog.dismissProgress();
                        toast(jsonObject.getString("msg"));
                        return;
                    }
                    // On code 200 the new photo URL updates FACE and the cached profile value
                    // under face.
                    FACE  = url;
                    LeftPreference.addCustomAppProfile("face", url);
                    toast("提交成功");
                    // Continues to verification only when the last status check reported
                    // unverified; otherwise the user stays on this page.
                    if (TextUtils.equals(auth_status,"0")){
                        start(SmsRealDelegate.newInstance());
                    }

                    MProgressDialog.dismissProgress();
                }).error((code, msg) -> {
                    MProgressDialog.dismissProgress();
                    toast(msg);
                }).failure(() -> {
                    MProgressDialog.dismissProgress();
                    toast("网络错误");
                }).buildWithSig().post();
    }

    /**
     * Gson shape of the activity/get-love-lists response: a numeric code, a message and the list
     * of SmsBean rows.
     */
    public static class SmsActivityBean {

        private int code;
        private String msg;
        private List<SmsBean> data;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public List<SmsBean> getData() {
            return data;
        }

        public void setData(List<SmsBean> data) {
            this.data = data;
        }
    }
}
