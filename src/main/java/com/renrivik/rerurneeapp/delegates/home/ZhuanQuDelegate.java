/*
 * Shows a swipeable gallery of user cards fetched from "zone/certification". When the last card is
 * selected it loads more, sending the ids already shown as a comma-separated exclude list. Each
 * response code sets errorCode, which gates liking a card and opening its details. "20401" asks
 * for real-name verification through a dialog, and "20403" shows a pending-review notice. The
 * dialog checks the name and ID number, posts them to "my/auth-add", and on success opens a face
 * liveness activity. A later "IdCardFinish" event on the default EventBus clears errorCode.
 */
package com.renrivik.rerurneeapp.delegates.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.net.callback.IRequest;
import com.renrivik.jo3.core.net.callback.ISuccess;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.adapter.ZhuanQuAdapter;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.ZhunquBean;
import com.renrivik.rerurneeapp.delegates.message.ChatFragment;
import com.renrivik.rerurneeapp.face.FaceLivenessExpActivity;
import com.renrivik.rerurneeapp.util.FastClickUtil;
import com.renrivik.rerurneeapp.util.GlideUtils.GlideApp;
import com.renrivik.rerurneeapp.util.GsonUtils;
import com.renrivik.rerurneeapp.util.IdCardUtils;
import com.renrivik.rerurneeapp.util.NameInputFilter;
import com.hjq.toast.ToastUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;
import com.youth.banner.transformer.MZScaleInTransformer;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZhuanQuDelegate extends LeftDelegate {

    /**
     * Hosts the cards; its current index decides when more users load and whether a response opens
     * the verification dialog or the nearby screen.
     */
    private Banner banner_list;
    /**
     * Created by refreshList from the first non-empty list and null until then, which is why the
     * page listener, onHiddenChanged and the 20404 branch all check it first.
     */
    private ZhuanQuAdapter zhuanQuAdapter;
    private ImageView iv_title;

    @Override
    public Object setLayout() {
        return R.layout.zhuanqu_fragment_layout;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) throws Exception {
        iv_title = rootView.findViewById(R.id.iv_title);
        // Subscribes onMessageEvent; the matching unregister is in onDestroyView.
        EventBus.getDefault().register(this);
        GlideApp.with(this)
                .load(R.mipmap.img_zhuan_qu_wenzi)
                .into(iv_title);
        banner_list = rootView.findViewById(R.id.banner_list);
        // Auto loop is off, so the last adapter position is a real end that onPageSelected can
        // detect instead of wrapping to the first card.
        banner_list.addPageTransformer(new MZScaleInTransformer())
                .setBannerGalleryMZ(26)
                .isAutoLoop(false)
                .addOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Reaching the last page loads more users, excluding those already shown
                        if (null != zhuanQuAdapter && zhuanQuAdapter.getItemCount() > 0) {
                            // Example: with five cards a to e, selecting position 4 sends exclude
                            // "a,b,c,d,e," with a trailing comma.
                            if (position == zhuanQuAdapter.getItemCount() - 1) {
                                StringBuilder stringBuilder = new StringBuilder();
                                for (ZhunquBean.User user : zhuanQuAdapter.getDatas()) {
                                    stringBuilder.append(user.getUserid());
                                    stringBuilder.append(",");
                                }
                                // Repeated selection of the last page while a request is in flight
                                // is dropped by the isRequest guard in getZhuanQu.
                                getZhuanQu(stringBuilder.toString());
                            }
                        }
                    }
                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

        // The first load sends an empty exclude list.
        getZhuanQu("");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again with cards present, the same endpoint is queried only to refresh
        // errorCode, and the list is left as is; with no cards, the list is fetched anew. This
        // refresh bypasses isRequest and sends no exclude parameter.
        if (!hidden) {
            if (null != zhuanQuAdapter && null != zhuanQuAdapter.getDatas() && zhuanQuAdapter.getDatas().size() > 0) {
                RestClient.builder()
                        .url("zone/certification")
                        .success(responnse -> {
                            // The response may arrive after the fragment has lost its activity, so
                            // it is ignored then.
                            if (null == getActivity() || getActivity().isFinishing() || isDetached()) return;
                            ZhunquBean sayHelloResponseBean = GsonUtils.parseData(responnse, ZhunquBean.class);
                            {
                                // Codes other than these three leave errorCode unchanged.
                                if ("200".equalsIgnoreCase(sayHelloResponseBean.getCode())) {
                                    errorCode = "";
                                } else if ("20401".equalsIgnoreCase(sayHelloResponseBean.getCode())) {
                                    errorCode = "20401";
                                } else if ("20403".equalsIgnoreCase(sayHelloResponseBean.getCode())) {
                                    errorCode = "20403";
                                }
                            }
                        })
                        .buildWithSig()
                        .post();
            }else{
                getZhuanQu("");
            }
        }
    }

    /**
     * Set before each list request and cleared both in the success callback and in onRequestEnd,
     * so a response that returns early still frees it.
     */
    private boolean isRequest = false;

    private void getZhuanQu(String exclude) {
        if (isRequest) {
            return;
        }
        // Example: a page change and a return to the page at the same moment produce only one
        // in-flight request; the second call returns at the guard.
        isRequest = true;
        RestClient.builder()
                .url("zone/certification")
                .params("exclude", exclude)
                .success(responnse -> {
                    isRequest = false;
                    if (null == getActivity() || getActivity().isFinishing() || isDetached()) return;
                    ZhunquBean sayHelloResponseBean = GsonUtils.parseData(responnse, ZhunquBean.class);
                    // "200" appends the returned users, while "20401" and "20403" replace the
                    // current cards when the adapter already exists.
                    if ("200".equalsIgnoreCase(sayHelloResponseBean.getCode())) {
                        errorCode = "";
                        refreshList(sayHelloResponseBean.getData().getLists(),true);
                    } else if ("20401".equalsIgnoreCase(sayHelloResponseBean.getCode())) {
                        errorCode = "20401";
                        refreshList(sayHelloResponseBean.getData().getLists(),false);
                        // Once the user has swiped past the first card, the dialog opens with
                        // isBack true, so closing it steps back one card.
                        if(banner_list.getCurrentItem() != 0 ){
                            showShenFenRenZheng(true);
                        }
                    } else if ("20403".equalsIgnoreCase(sayHelloResponseBean.getCode())) {
                        errorCode = "20403";
                        refreshList(sayHelloResponseBean.getData().getLists(),false);
                        ToastUtils.show(sayHelloResponseBean.getMsg());
                    } else if ("20404".equalsIgnoreCase(sayHelloResponseBean.getCode())){
                        if(null != zhuanQuAdapter && null != zhuanQuAdapter.getDatas() && zhuanQuAdapter.getDatas().size() > 0){
                            List<ZhunquBean.User> list = zhuanQuAdapter.getDatas();
                            if(sayHelloResponseBean == null
                                    ||sayHelloResponseBean.getData() == null
                                    || sayHelloResponseBean.getData().getLists() == null
                                    || sayHelloResponseBean.getData().getLists().size() <= 0
                                    || sayHelloResponseBean.getData().getLists().size() >= 20  ){

                            }else{
                                // Only add users not already in the list
                                List<ZhunquBean.User> tempList = new ArrayList<>();
                                // Users with an empty id are skipped, and ids are compared
                                // ignoring case. Example: shown a and b, returned B, c and an
                                // empty id, so only c is added.
                                for(ZhunquBean.User userFanhui:sayHelloResponseBean.getData().getLists() ){
                                    if(!TextUtils.isEmpty(userFanhui.getUserid())){
                                        boolean isHas = false;
                                        for(ZhunquBean.User userLiebiao:list){
                                           if(userFanhui.getUserid().equalsIgnoreCase(userLiebiao.getUserid())){
                                               isHas = true;
                                               break;
                                           }
                                        }
                                        if(!isHas){
                                            tempList.add(userFanhui);
                                        }
                                    }
                                }
                                if(tempList.size() > 0 ){
                                    refreshList(tempList,true);
                                }
                            }
                        }else{
                            // With no cards yet, the returned list goes straight to refreshList,
                            // which builds the adapter; here its size is not limited.
                            refreshList(sayHelloResponseBean.getData().getLists(),true);
                        }
                        // Away from the first card, 20404 also opens the nearby delegate and shows
                        // the server message.
                        if(banner_list.getCurrentItem() != 0 ){
                            getProxyActivity().start(new RecommendNearbyDelegate());
                            ToastUtils.show(sayHelloResponseBean.getMsg());
                        }
                    }
                })
                .onRequest(new IRequest() {
                    @Override
                    public void onRequestStart() {

                    }

                    @Override
                    public void onRequestEnd() {
                        isRequest = false;
                    }
                })
                .buildWithSig()
                .post();
    }

    /**
     * Null or empty lists are ignored, so the adapter is never built empty. The first call builds
     * the adapter and its listeners, and later calls append or replace, then redraw everything.
     */
    private void refreshList(List<ZhunquBean.User> list,boolean isAddMore){
        if(null == list || list.size() <= 0) return;
        if(null == zhuanQuAdapter) {
            zhuanQuAdapter = new ZhuanQuAdapter(list);
            zhuanQuAdapter.setViewClickListener(v -> {
                // Relies on each clickable view's tag holding its ZhunquBean.User.
                ZhunquBean.User item = (ZhunquBean.User) v.getTag();
                switch (v.getId()) {
                    case R.id.iv_chat:
                        checkChatNum(item.getIm_name());
                        break;
                    case R.id.iv_like:
                        // Liking is blocked while verification is missing ("20401", which opens
                        // the dialog without stepping back) or under review ("20403"); chat is not
                        // gated.
                        if ("20401".equalsIgnoreCase(errorCode)) {
                            showShenFenRenZheng(false);
                            return;
                        }else if("20403".equalsIgnoreCase(errorCode)){
                            ToastUtils.show("实名认证审核中");
                            return;
                        }
                        like(item);
                        break;
                }
            });
            banner_list.setAdapter(zhuanQuAdapter, false);
            banner_list.setOnBannerListener(new OnBannerListener<ZhunquBean.User>() {
                @Override
                public void OnBannerClick(ZhunquBean.User data, int position) {
                    // Opening a card's details uses the same errorCode gate as liking.
                    if ("20401".equalsIgnoreCase(errorCode)) {
                        showShenFenRenZheng(false);
                        return;
                    }else if("20403".equalsIgnoreCase(errorCode)){
                        ToastUtils.show("实名认证审核中");
                        return;
                    }
                    getProxyActivity().start(RecommendDetailsDelegate.newInstance(data.getUserid(),data.getIm_name(),0));

                }
            });
            // A newly built gallery starts at the first card.
            banner_list.setCurrentItem(0);
        }else{
            if(isAddMore){
                zhuanQuAdapter.addDatas(list);
            }else{
                zhuanQuAdapter.setDatas(list);
            }
            zhuanQuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Empty or null means no restriction; "20401" means verification is needed; "20403" means it
     * is under review. It starts as null, which matches neither gate.
     */
    private String errorCode;

    /**
     * 显示实名认证
     */
    private void showShenFenRenZheng(boolean isBack) {
        // The dialog is shown when constructed. With isBack true, every dismissal, including the
        // one after a valid submit, moves the gallery back one card unless FastClickUtil reports a
        // fast click.
        BaseDialogUtils dialog = new BaseDialogUtils(_mActivity, R.layout.layout_real_name_wei_ren_zheng2) {
            @Override
            protected boolean convert(Holder holder) {
                View btnOk = holder.getView(R.id.tv_commit);
                View btnCancel = holder.getView(R.id.tv_cancel);
                EditText et_name = (EditText) holder.getView(R.id.et_name);
                et_name.setFilters(new InputFilter[]{new NameInputFilter(10)});
                EditText et_idcard = (EditText) holder.getView(R.id.et_idcard);
                btnOk.setOnClickListener(view -> {
                    // Name and ID are trimmed, and each empty field gets its own prompt before
                    // validation runs.
                    String nameText = et_name.getText().toString().trim();
                    if ((TextUtils.isEmpty(nameText))) {
                        toast("请输入姓名");
                        return;
                    }
                    String idText = et_idcard.getText().toString().trim();
                    if ((TextUtils.isEmpty(idText))) {
                        toast("请输入身份证号码");
                        return;
                    }

                    try {
                        // The validator returns a message, and only that exact valid-result string
                        // lets the submit proceed; any other message is toasted. A ParseException
                        // aborts silently.
                        String result = IdCardUtils.IDCardValidate(idText);
                        if (!TextUtils.equals(result, "该身份证有效！")) {
                            toast(result);
                            return;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        return;
                    }
                    // The request is posted before dismissing, so the step-back in dismiss does
                    // not affect what is sent.
                    toCommitRealNameInfo(nameText, idText);
                    dismiss();
                });
                btnCancel.setOnClickListener(view -> dismiss());
                return false;
            }
            @Override
            public void dismiss() {
                super.dismiss();
                if(isBack){
                    if (FastClickUtil.isFastClick()) {
                        return;
                    }
                    // Example: on card 3, closing moves to card 2; on card 0 the index would be
                    // -1, so the gallery stays.
                    int index = banner_list.getCurrentItem() - 1;
                    if(index >= 0){
                        banner_list.setCurrentItem(index);
                    }
                }
            }
        };
        // Touching outside does not close it, so only the two buttons dismiss it.
        dialog.setCanceledOnTouchOutside(false);
    }

    private void like(ZhunquBean.User item) {
        RestClient.builder()
                .url("user/love")
                .params("to_userid", item.getUserid())
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String responnse) {
                        JSONObject object = JSONObject.parseObject(responnse);
                        // Only code 200 marks the user as loved, redraws that row and toasts the
                        // message; other codes are ignored silently.
                        int code = object.getInteger("code");
                        switch (code) {
                            case 200:
                                item.setIs_love("1");
                                // The row is found by looking up the same User object that the
                                // click handler read from the view tag.
                                zhuanQuAdapter.notifyItemChanged(zhuanQuAdapter.getDatas().indexOf(item));
                                toast(object.getString("msg"));
                                break;
                            default:
                                break;
                        }
                    }
                })
                .buildWithSig()
                .post();
    }
    private void checkChatNum(String imName) {
        RestClient.builder()
                .url("chat/judge")
                .params("im_name", imName)
                .params("type", "1")
                .success(responnse -> {
                    JSONObject object = JSONObject.parseObject(responnse);
                    String code = object.getString("code");
                    // Both "200" and "20200" open chat; the second argument is true when is_chated
                    // is "0". Other codes do nothing.
                    if ("200".equalsIgnoreCase(code) || "20200".equalsIgnoreCase(code)) {
                        String is_chated = object.getJSONObject("data").getString("is_chated");
                        start(ChatFragment.newInstance(imName, "0".equalsIgnoreCase(is_chated)));
                    }
                })
                .failure(() -> toast("网络错误"))
                .buildWithSig()
                .post();
    }

    /**
     * 提交实名信息
     */
    private void toCommitRealNameInfo(String name,String idcard) {
        RestClient.builder()
                .url("my/auth-add")
                .params("name", name)
                .params("id_number", idcard)
                .success(responnse -> {
                    String code = JSONObject.parseObject(responnse).getString("code");
                    // Only code "200" starts face liveness, with an empty from_page extra;
                    // errorCode stays set until the IdCardFinish event arrives.
                    if(code.equals("200")){
                        Intent intent = new Intent(_mActivity, FaceLivenessExpActivity.class);
                        intent.putExtra("from_page","");
                        _mActivity.startActivity(intent);
                    }
                })
                .failure(() -> toast("网络错误"))
                .buildWithSig()
                .post();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final String event) {
        // Any other String event posted on the default bus is ignored here. Clearing errorCode
        // lifts the like and detail gates without a new request.
        if (event.equals("IdCardFinish")) {
            errorCode = "";
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops events from reaching a fragment whose views are gone.
        EventBus.getDefault().unregister(this);
    }

}
