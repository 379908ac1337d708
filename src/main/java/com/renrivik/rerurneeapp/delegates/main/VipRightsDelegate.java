/*
 * Shows a membership benefits screen whose button labels depend on the user's membership state,
 * and routes the buy buttons to a purchase screen. Each time the screen becomes visible, initData
 * posts to "my/user_index" and, on a "200" code, parses the "data" object into mineBean and
 * updates the labels. Clicks read the same mineBean: state 0 opens SelectMemberDelegate, and any
 * other loaded state opens SelectVipPriceDelegate. Until the first successful load, mineBean is
 * null, so the labels keep their layout text and the buy buttons do nothing.
 */
package com.renrivik.rerurneeapp.delegates.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.net.callback.IError;
import com.renrivik.jo3.core.net.callback.IFailure;
import com.renrivik.jo3.core.net.callback.ISuccess;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.MineBean;
import com.google.gson.Gson;

public class VipRightsDelegate extends LeftDelegate {
    @BindView(R.id.topbar_back)
    TextView topbarBack;
    @BindView(R.id.topbar_title)
    TextView topbarTitle;
    @BindView(R.id.buy_vip_tv)
    TextView buyVipTv;
    @BindView(R.id.bottom_buy_layout)
    View bottomBuyLayout;
    @BindView(R.id.bottom_buy_tv)
    TextView bottomBuyTv;
    /**
     * Written only by a successful response with code "200"; shared by setViewData and
     * onViewClicked.
     */
    private MineBean mineBean;

    @Override
    public Object setLayout() {
        return R.layout.delegate_vip_rights;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        topbarTitle.setText("会员权益");
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Loading here rather than in onBindView refreshes the membership data on every return to
        // this screen, for example after a purchase screen is popped.
        initData();
    }

    private void initData() {
        RestClient.builder()
                .url("my/user_index")
                .loader(getContext())
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e("个人中心", response);
                        JSONObject json = JSONObject.parseObject(response);
                        // Any code other than "200" leaves mineBean and the labels unchanged, with
                        // no message to the user.
                        if (json.getString("code").equals("200")) {
                            JSONObject data = json.getJSONObject("data");
                            // The fastjson object is turned back into a string so Gson can map it
                            // onto MineBean.
                            mineBean = new Gson().fromJson(data.toString(), MineBean.class);
                            setViewData();
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        // Network failures show a toast. Server errors below are logged and
                        // also show a toast.
                        toast("网络错误");
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        Log.e("onError: ", code + msg);
                        toast("加载失败");
                    }
                })
                .buildWithSig().post();
    }

    private void setViewData() {
        if (mineBean != null) {
            // Only state 2 shows the expiry text built from edit_time and a renew label; states 0,
            // 1 and any other value all show the open labels.
            if (mineBean.is_member == 2) {
                bottomBuyTv.setText("会员将于" + mineBean.edit_time + " 到期");
                buyVipTv.setText("立即续费");
            } else {
                bottomBuyTv.setText("立即开通超级会员");
                buyVipTv.setText("立即开通");
            }
        }
    }


    @OnClick({R.id.topbar_back, R.id.bottom_buy_layout, R.id.buy_vip_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bottom_buy_layout:
            case R.id.buy_vip_tv:
                // member info not loaded yet
                if (mineBean == null) {
                    break;
                }
                // Labels and navigation split differently: state 1 shows the open labels but still
                // goes to gotoBuyVip, like state 2.
                if (mineBean.is_member == 0) {
                    start(SelectMemberDelegate.newInstances("1", ""));
                } else {
                    gotoBuyVip();
                }
                break;
            case R.id.topbar_back:
                getActivity().onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Both the renew and the non-zero open cases land here, with an empty argument.
     */
    private void gotoBuyVip() {
        start(SelectVipPriceDelegate.newInstances(""));
    }


}
