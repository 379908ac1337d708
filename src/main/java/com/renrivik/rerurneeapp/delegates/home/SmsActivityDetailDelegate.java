/*
 * Shows a love-SMS activity screen with two tabs: a left list of users who can be sent a love SMS,
 * and a right list of the user's own send records, under a header with name, avatar, countdown
 * text and remaining send count. onBindView sets up both adapters, sends activity/get-love-sms
 * once, and may open a profile-completion dialog built from a JSON string passed in the arguments.
 * Each time the screen becomes visible, onSupportVisible reloads the header and re-clicks the
 * current tab, and setClick then fetches that tab's list through getData. State shared between
 * these calls is held in position (the selected tab), the static count (uses of "change"), and
 * sortId (the last value the server returned).
 */
package com.renrivik.rerurneeapp.delegates.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renrivik.jo3.core.net.RestClentBuilder;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.adapter.SmsActivityAdapter;
import com.renrivik.rerurneeapp.basedelegates.BaseDelegate;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.SmsBean;
import com.renrivik.rerurneeapp.delegates.message.ChatFragment;
import com.renrivik.rerurneeapp.delegates.mine.mysubclass.EditMainFragment;
import com.renrivik.rerurneeapp.delegates.mine.mysubclass.MyXiangCeDelegete;
import com.renrivik.rerurneeapp.delegates.video.VideoDynamicDelegate;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 秒约情缘 活动第二种情况 详情
 */
public class SmsActivityDetailDelegate extends LeftDelegate {

    @BindView(R.id.topbar_title)
    TextView topbar_title;
    @BindView(R.id.tv_like)
    TextView tv_like;
    @BindView(R.id.tv_sms)
    TextView tv_sms;
    @BindView(R.id.rv_left)
    RecyclerView rv_left;
    @BindView(R.id.rv_right)
    RecyclerView rv_right;
    @BindView(R.id.tv_change)
    TextView tv_change;
    @BindView(R.id.iv_status)
    ImageView iv_status;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_more)
    TextView tv_more;
    /**
     * ll_left and ll_right are the panels shown when the left or right request returns a non-200
     * code, and ll_list_left and ll_list_right hold the two RecyclerViews; each list response
     * leaves exactly one of these four visible.
     */
    @BindView(R.id.ll_left)
    LinearLayout ll_left;
    @BindView(R.id.ll_right)
    LinearLayout ll_right;
    @BindView(R.id.ll_list_left)
    LinearLayout ll_list_left;
    @BindView(R.id.ll_list_right)
    LinearLayout ll_list_right;
    @BindView(R.id.iv_head)
    CircleImageView iv_head;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_count)
    TextView tv_count;
    /**
     * The two adapters draw from listLeft and listRight, which are cleared and refilled in place
     * so each adapter keeps its list reference and notifyDataSetChanged is enough.
     */
    private SmsActivityAdapter adapterLeft;
    private SmsActivityAdapter adapterRight;
    private List<SmsBean> listLeft = new ArrayList<>();
    private List<SmsBean> listRight = new ArrayList<>();
    /**
     * Remembers the selected tab (1 = left list, 2 = records) so that onSupportVisible re-clicks
     * the same tab after returning from another screen.
     */
    private int position = 1;//默认为推荐页面
    /**
     * Starts at "0" and is overwritten by the sortId of every get-like-lists response, whatever
     * its code; it is sent back only on a "change" request.
     */
    private String sortId = "0";// 排序用的

    /**
     * The Bundle is empty but not null, so getArguments() in onBindView is safe and
     * getString("refresh") returns null, which means no dialog is shown.
     */
    public static SmsActivityDetailDelegate newInstance() {
        SmsActivityDetailDelegate delegate = new SmsActivityDetailDelegate();
        Bundle bundle = new Bundle();
        delegate.setArguments(bundle);
        return delegate;
    }

    /**
     * Static, so the count of "change" uses is shared by every instance of this screen in the
     * process; the shown code never resets it.
     */
    public static int count = 0;
    //带上提示数据，进入页面后弹出完善资料提示框
    public static SmsActivityDetailDelegate newInstance(String from_page) {
        SmsActivityDetailDelegate fragment = new SmsActivityDetailDelegate();
        Bundle args = new Bundle();
        // The value stored under "refresh" is a whole JSON response string that showDialog parses
        // for msg and data, not a flag.
        args.putString("refresh", from_page);
        fragment.setArguments(args);
        return fragment;
    }
    private String refresh;

    @Override
    public Object setLayout() {
        return R.layout.delegate_sms_activity_detail;
    }

    /**
     * Each tab click sets position and the activated states before fetching, so the highlighted
     * tab and the list shown always match.
     */
    @OnClick({R.id.topbar_back, R.id.tv_more, R.id.tv_like, R.id.tv_sms, R.id.tv_change})
    public void setClick(View view) {
        switch (view.getId()) {
            case R.id.topbar_back:
                _mActivity.onBackPressed();
                break;
            case R.id.tv_more:
                start(new EditMainFragment());
                break;
            case R.id.tv_change:
                smsChange();
                break;
            case R.id.tv_like:
                position = 1;
                tv_like.setActivated(true);
                tv_sms.setActivated(false);
                getData(1);
                break;
            case R.id.tv_sms:
                position = 2;
                tv_like.setActivated(false);
                tv_sms.setActivated(true);
                getData(2);
                break;
        }
    }


    /**
     * Allows two "change" requests: with count at 0 or 1 it increments and reloads with sortId,
     * and at 2 it only shows the "used up today" toast.
     */
    private void smsChange() {
        if (count >= 2) {
            toast("今日换一换次数已用完，请明天再来");
        } else {
            count++;
            getActivityList(true);
        }
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) throws Exception {
        topbar_title.setText("情缘短信");
        //左侧列表
        adapterLeft = new SmsActivityAdapter(_mActivity, listLeft);
        // Left-list rows send a love SMS to that user, and tapping a row's detail opens the user's
        // profile page.
        adapterLeft.setListener(new SmsActivityAdapter.OnclickListener() {
            @Override
            public void onClick(SmsBean smsBean, int position) {
                sendSms(smsBean.getUserid(), position);
            }

            @Override
            public void onDetail(SmsBean smsBean, int position) {
                getProxyActivity().start(RecommendDetailsDelegate.newInstance(smsBean.getUserid(), smsBean.getIm_name(), 0));
            }
        });
        rv_left.setLayoutManager(new LinearLayoutManager(_mActivity));
        rv_left.setAdapter(adapterLeft);
        //右侧列表
        adapterRight = new SmsActivityAdapter(_mActivity, listRight, true);
        adapterRight.setListener(new SmsActivityAdapter.OnclickListener() {
            @Override
            public void onClick(SmsBean smsBean, int position) {
                sendMessage(smsBean.getIm_name());
            }

            @Override
            public void onDetail(SmsBean smsBean, int position) {
                getProxyActivity().start(RecommendDetailsDelegate.newInstance(smsBean.getUserid(), smsBean.getIm_name(), 0));
            }
        });
        rv_right.setLayoutManager(new LinearLayoutManager(_mActivity));
        rv_right.setAdapter(adapterRight);
        //第一次进页面 控制 详情 跳转
        getSmsFirst();


        // Only newInstance(String) stores this key; with the no-argument factory it is null and
        // the dialog is skipped.
        refresh = getArguments().getString("refresh");

        if (!TextUtils.isEmpty(refresh)) {
            showDialog(refresh);
        }
    }


    /**
     * The dialog text comes from msg, and "data" is kept as a raw string so it is parsed only if
     * the user taps "complete profile".
     */
    private void showDialog(String responnse) {
        JSONObject jsonObject = JSONObject.parseObject(responnse);
        String code = jsonObject.getString("code");
        String msg = jsonObject.getString("msg");
        final String data = jsonObject.getString("data");
        new BaseDialogUtils(_mActivity, R.layout.layout_tip) {
            @Override
            protected boolean convert(BaseDialogUtils.Holder holder) {
                final TextView btnOk = (TextView) holder.getView(R.id.tv_commit);
                final TextView btnCancel = (TextView) holder.getView(R.id.tv_cancel);
                final TextView content = (TextView) holder.getView(R.id.tv_tip_content);
                content.setText(msg);
                btnOk.setText("完善资料");
                btnCancel.setText("取消");
                btnOk.setOnClickListener(v -> {
                    // Checks go in a fixed order, album photos, then intro text, then video
                    // dynamic, and only the first status equal to "0" is opened; if none is "0",
                    // the dialog just closes.
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    String photo_status = jsonObject.getString("photo_status");//相册
                    String desc_status = jsonObject.getString("desc_status");//情缘简介
                    String dynamic_status = jsonObject.getString("dynamic_status");//视频动态

                    if (TextUtils.equals(photo_status, "0")) {
                        getProxyActivity().start(MyXiangCeDelegete.newInstance("activity_520"));
                    } else if (TextUtils.equals(desc_status, "0")) {
                        getProxyActivity().start(SmsIntroduceDelegate.newInstance());
                    } else if (TextUtils.equals(dynamic_status, "0")) {
                        getProxyActivity().start(VideoDynamicDelegate.newInstance("activity_520"));
                    }
                    dismiss();
                });
                btnCancel.setOnClickListener(view -> dismiss());
                return false;
            }
        };
    }

    /**
     * 获取信息
     *
     * @param type 1 左侧列表，2 我的记录
     */
    private void getData(int type) {
        // Any type other than 1 or 2 sends no request.
        if (type == 1) {
            getActivityList(false);
        } else if (type == 2) {
            getListRecord();
        }
    }
    /*第一次分流判断*/
    private void getSmsFirst() {
        // Code 200 records an analytics event and stores love_activity = "2" in the profile, and
        // code 10112 opens the avatar-upload flow; after either, or any other code, getUserInfo
        // refreshes the header.
        RestClient.builder()
                .url("activity/get-love-sms")
                .success(responnse -> {
                    String code = JSONObject.parseObject(responnse).getString("code");
                    if (TextUtils.equals(code, "200")) {
                        sendMobclick("wj_love_addLove_list_click");
                        LeftPreference.addCustomAppProfile("love_activity", "2");

                    } else if (TextUtils.equals(code, "10112")) {
                        showHeadDialog(1000, 1000, true, true, new LeftDelegate.IImageUploadListener() {
                            @Override
                            public void onTakePictureResult(String result) {

                            }

                            // Once the avatar upload finishes, its result is posted as the "face"
                            // field; only a 200 reply updates the in-memory BaseDelegate.FACE and
                            // the stored profile, and any other code is ignored silently.
                            @Override
                            public void onUploadResult(String result) {
                                //提交注册
                                RestClient.builder()
                                        .url("my/user_register_edit")
                                        .params("face", result)
                                        .success(responnse -> {

                                            if (!TextUtils.equals(JSONObject.parseObject(responnse).getString("code"), "200")) {
                                                return;
                                            }
                                            BaseDelegate.FACE = result;
                                            LeftPreference.addCustomAppProfile("face", result);
                                            toast("提交成功");

                                        })
                                        .buildWithSig()
                                        .post();

                            }
                        });
                    }

                    getUserInfo();

                })
                .buildWithSig()
                .post();
    }
    /**
     * 活动左侧列表
     */
    private void getActivityList(boolean refresh) {
        // With refresh false (a tab click) no sortId is sent; with refresh true (the "change"
        // button) the stored sortId is sent, and "0" replaces an empty value.
        RestClentBuilder builder =
                RestClient.builder()
                        .url("activity/get-like-lists");
        if (refresh) {
            builder.params("sortId", TextUtils.isEmpty(sortId) ? "0" : sortId);
        }
        builder .success(responnse -> {
                    JSONObject object = JSONObject.parseObject(responnse);
                    String code = object.getString("code");
                    // This local sortId shadows the field, and the assignment below copies it over
                    // even on a non-200 code, so a missing sortId becomes null and later requests
                    // fall back to "0".
                    String sortId = object.getString("sortId");
                    this.sortId = sortId;
                    if (TextUtils.equals(code, "200")) {
                        SmsActivityDelegate.SmsActivityBean bean = new Gson().fromJson(responnse, SmsActivityDelegate.SmsActivityBean.class);
                        listLeft.clear();
                        listLeft.addAll(bean.getData());
                        adapterLeft.notifyDataSetChanged();
                        ll_left.setVisibility(View.GONE);
                        ll_right.setVisibility(View.GONE);
                        ll_list_left.setVisibility(View.VISIBLE);
                        ll_list_right.setVisibility(View.GONE);
                    } else {
                        // On any non-200 code the left list is emptied and the ll_left panel takes
                        // its place.
                        listLeft.clear();
                        ll_left.setVisibility(View.VISIBLE);
                        ll_right.setVisibility(View.GONE);
                        ll_list_left.setVisibility(View.GONE);
                        ll_list_right.setVisibility(View.GONE);
                        adapterLeft.notifyDataSetChanged();
                    }

                })
                .buildWithSig()
                .post();
    }

    /**
     * 我的列表
     */
    private void getListRecord() {
        // Always asks for page 1; there is no paging beyond the first response.
        RestClient.builder()
                .url("activity/love-sms-record")
                .params("page", "1")
                .success(responnse -> {
                    JSONObject object = JSONObject.parseObject(responnse);
                    String code = object.getString("code");
                    if (TextUtils.equals(code, "200")) {
                        SmsActivityDelegate.SmsActivityBean bean = new Gson().fromJson(responnse, SmsActivityDelegate.SmsActivityBean.class);
                        listRight.clear();
                        listRight.addAll(bean.getData());
                        adapterRight.notifyDataSetChanged();
                        ll_left.setVisibility(View.GONE);
                        ll_right.setVisibility(View.GONE);
                        ll_list_left.setVisibility(View.GONE);
                        ll_list_right.setVisibility(View.VISIBLE);
                    } else {
                        listRight.clear();
                        adapterRight.notifyDataSetChanged();
                        ll_left.setVisibility(View.GONE);
                        ll_right.setVisibility(View.VISIBLE);
                        ll_list_left.setVisibility(View.GONE);
                        ll_list_right.setVisibility(View.GONE);
                    }

                })
                .buildWithSig()
                .post();
    }

    /**
     * 发起聊天
     *
     * @param imName 对方的 im 账号
     */
    private void sendMessage(String imName) {
        // Asks chat/judge whether a chat with imName may open; only codes 200 and 20200 navigate,
        // and other success codes do nothing.
        RestClient.builder()
                .url("chat/judge")
                .params("im_name", imName)
                .params("type", "1")
                .success(responnse -> {
                    JSONObject object = JSONObject.parseObject(responnse);
                    if (object.getString("code").equals("200") || object.getString("code").equals("20200")) {
                        String is_chated = object.getJSONObject("data").getString("is_chated");
                        // ChatFragment gets true when is_chated is "0", meaning no earlier chat,
                        // and false for any other value, including null.
                        getProxyActivity().start(ChatFragment.newInstance(imName, TextUtils.equals(is_chated, "0")));
                    }
                })
                .failure(() -> {
                    toast("网络错误");
                })
                .error((code, msg) -> {
                    toast(msg);
                })
                .buildWithSig()
                .post();
    }

    /**
     * 获取倒计时，用户图像
     */
    private void getUserInfo() {
        // Fills the header from activity/get-user; it runs on first load, every time the screen
        // becomes visible, and after each successful send so the remaining count updates.
        RestClient.builder()
                .url("activity/get-user")
                .success(responnse -> {
                    JSONObject object = JSONObject.parseObject(responnse);
                    if (TextUtils.equals(object.getString("code"), "200")) {
                        JSONObject data = object.getJSONObject("data");
                        String username = data.getString("username");
                        tv_name.setText(username);//用户名
                        //倒计时
                        String endtime = data.getString("endtime");
                        tv_time.setText(endtime);
                        // The avatar comes from the FACE value in memory, which the upload flow
                        // updates, not from any field of this response.
                        Glide.with(_mActivity).load(FACE)
                                .apply(new RequestOptions().centerCrop())
                                .into(iv_head);
                        String sms_num = data.getString("sms_num");
                        tv_count.setText("剩余次数：" + sms_num);
                        // The status icon shows only when is_member is exactly "2".
                        if (TextUtils.equals(data.getString("is_member"), "2")) {
                            iv_status.setVisibility(View.VISIBLE);
                        } else {
                            iv_status.setVisibility(View.GONE);
                        }

                    }

                })
                .buildWithSig()
                .post();
    }

    /**
     * performClick runs setClick for the remembered tab, so returning to this screen reloads that
     * tab's list along with the header.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        getUserInfo();
        if (position == 1) {
            tv_like.performClick();
        } else {
            tv_sms.performClick();
        }
    }

    /*点击私信*/
    private void sendSms(String userid, int position) {
        // On 200 the first left-list row with this userid is removed, the list is refreshed and
        // the header reloads; 10112 opens the avatar-upload flow, 101 shows the server msg, and
        // other codes do nothing.
        RestClient.builder()
                .url("activity/send-love-sms")
                .params("touserid", userid)
                .success(responnse -> {
                    JSONObject object = JSONObject.parseObject(responnse);
                    String code = object.getString("code");
                    String msg = object.getString("msg");
                    if (TextUtils.equals(code, "200")) {
                        sendMobclick("wj_love_send_success_click");
                        toast("发送成功");
                        // The loop stops after the first match, so if the same userid appears more
                        // than once, only one row is removed.
                        for (int i = 0; i < listLeft.size(); i++) {
                            if (TextUtils.equals(listLeft.get(i).getUserid(), userid)) {
                                listLeft.remove(i);
                                break;
                            }
                        }
                        adapterLeft.notifyDataSetChanged();
                        getUserInfo();
                    } else if (TextUtils.equals(code, "10112")) {
                        showHeadDialog(1000, 1000, true, true, new LeftDelegate.IImageUploadListener() {
                            @Override
                            public void onTakePictureResult(String result) {

                            }

                            @Override
                            public void onUploadResult(String result) {
                                //提交注册
                                RestClient.builder()
                                        .url("my/user_register_edit")
                                        .params("face", result)
                                        .success(responnse -> {

                                            if (!TextUtils.equals(JSONObject.parseObject(responnse).getString("code"), "200")) {
                                                return;
                                            }
                                            BaseDelegate.FACE = result;
                                            LeftPreference.addCustomAppProfile("face", result);
                                            toast("提交成功");

                                        })
                                        .buildWithSig()
                                        .post();

                            }
                        });
                    } else if (TextUtils.equals(code, "101")) {
                        toast(msg);
                    }
                })
                .buildWithSig()
                .post();
    }
}
