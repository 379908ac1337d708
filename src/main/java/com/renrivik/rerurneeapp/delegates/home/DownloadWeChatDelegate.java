/*
 * Shows a friend's chat QR code image loaded from the chatcode URL and lets the user save it to
 * the device, within a download quota kept by the server. On start it displays the image and
 * requests the user's status to remember is_member. Pressing continue asks the server whether a
 * download is allowed, and the returned code decides what comes next: a confirm dialog, a
 * membership purchase dialog or a daily-limit notice. Confirming loads the image as a bitmap and
 * saves it through FileUtil. It then reports the download to the server with the same touserid.
 */
package com.renrivik.rerurneeapp.delegates.home;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.net.callback.IError;
import com.renrivik.jo3.core.net.callback.IFailure;
import com.renrivik.jo3.core.net.callback.ISuccess;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.jo3.core.util.FileUtil;
import com.renrivik.jo3.core.util.LogUtil;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.delegates.main.SelectMemberDelegate;
import com.renrivik.rerurneeapp.delegates.main.SelectVipPriceDelegate;
import com.maning.mndialoglibrary.MProgressDialog;

/**
 * 功能：下载好友的微信二维码界面
 */
public class DownloadWeChatDelegate extends LeftDelegate {

    @BindView(R.id.topbar_back)
    TextView topbarBack;
    @BindView(R.id.topbar_title)
    TextView topbarTitle;
    @BindView(R.id.btn_continue)
    Button btnContinue;
    @BindView(R.id.upload_iv)
    ImageView upload_iv;


    /**
     * Friend's user id taken from the arguments. It is sent as touserid to both chatdown and
     * downSuccess.
     */
    private String uid;
    /**
     * Filled from data.is_member of index/notify. It stays null until that request succeeds with
     * code 200.
     */
    private String isMember;
    private ChatCodeType mType = ChatCodeType.ADD;
    /**
     * Image URL of the QR code, used both for the preview and for the bitmap that gets saved.
     */
    private String chatcode;
    /**
     * Packs uid and chatcode under the same keys that onBindView reads back, so the two places
     * must keep matching strings.
     */
    public static DownloadWeChatDelegate newInstance(String uid,String chatcode) {
        Bundle args = new Bundle();
        args.putString("uid",uid);
        args.putString("chatcode",chatcode);
        DownloadWeChatDelegate fragment = new DownloadWeChatDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_download_wechat;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        // If reading the arguments throws, the exception is ignored and uid and chatcode stay
        // null.
        try {
            uid = getArguments().getString("uid");
            chatcode = getArguments().getString("chatcode");
        } catch (Exception e) {

        }
        topbarTitle.setText("微信二维码");
        // initData runs after the arguments are read because both of its loads depend on chatcode.
        initData();
    }

    private void initData() {
        // The preview load runs independently of the status request below, and neither waits for
        // the other.
        Glide.with(getActivity()).load(chatcode).into(upload_iv);
        //获取用户所有状态
        RestClient.builder()
                .url("index/notify")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject object = JSONObject.parseObject(response);
                        LogUtil.e("获取用户所有状态", response);
                        // The code is compared as a string. Any value other than "200" leaves
                        // isMember at its previous value.
                        if (object.getString("code").equals("200")){
                            isMember=object.getJSONObject("data").getString("is_member");
                        }
                    }
                })
                .buildWithSig()
                .post();
    }

    @OnClick({R.id.topbar_back, R.id.btn_continue})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.topbar_back:
                getActivity().onBackPressed();
                break;
            case R.id.btn_continue:
                checkCanDownload();
                break;
            default:
                break;
        }
    }

    /**
     * Opens a progress dialog and posts chatdown. Both the success and failure callbacks dismiss
     * the dialog first, so it closes whenever the request completes.
     */
    private void checkCanDownload() {
        MProgressDialog.showProgress(getActivity());
        RestClient.builder()
                .url("chatcode/chatdown")  //下载聊天
                .paramsNotNull("touserid", uid)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        MProgressDialog.dismissProgress();
                        JSONObject object = JSONObject.parseObject(response);
                        String code = object.getString("code");
                        if (TextUtils.equals(code, "200")) {
                            //还有下载次数
                            String content = "您剩余下载次数还有" + object.getJSONObject("data").getIntValue("chat_downnum") + "次， 您是否确定下载。";
                            showLeftDownloadTimesDialog(content);
                        } else if (TextUtils.equals(code, "20021")) {
                            //需要去购买vip等级了
                            showBuyVipDialog();
                        } else if (TextUtils.equals(code, "20030")) {
                            //今天没有次数了
                            showTodayOverDialog();
                        } else {
                            // Any code without its own branch shows the msg returned by the
                            // server.
                            toast(object.getString("msg"));
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        // A network failure only closes the progress dialog and shows a toast.
                        // Nothing is retried.
                        MProgressDialog.dismissProgress();
                        toast("网络错误");
                    }
                })
                .buildWithSig()
                .post();
    }

    /**
     * Offered for code 20021. OK opens membership selection only when isMember is exactly "0".
     * Otherwise it opens VIP price selection, and that includes the case where isMember is still
     * null because index/notify has not succeeded.
     */
    private void showBuyVipDialog() {
        new BaseDialogUtils(getActivity(), R.layout.dialog_common_view) {
            @Override
            protected boolean convert(Holder holder) {
                TextView cancelView = (TextView) holder.getView(R.id.btn_cancel);
                TextView okView = (TextView) holder.getView(R.id.btn_ok);
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                okView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.equals(isMember, "0")) {
                            start(SelectMemberDelegate.newInstances("1", ""));
                        } else {
                            start(SelectVipPriceDelegate.newInstances(""));
                        }
                        dismiss();
                    }
                });

                return false;
            }
        };
    }

    /**
     * Shown for code 20030. Its single button only closes the dialog, and no download is started.
     */
    private void showTodayOverDialog() {
        new BaseDialogUtils(getActivity(), R.layout.dialog_warning) {
            @Override
            protected boolean convert(Holder holder) {
                TextView okView = (TextView) holder.getView(R.id.btn_ok);
                okView.setText("我知道了");
                TextView conterView = (TextView) holder.getView(R.id.tv_conter);
                conterView.setText("您今日的下载次数已用完， 请明日在来");
                okView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

                return false;
            }
        };
    }

    /**
     * Confirm dialog for code 200, showing the remaining-count text built from the server's
     * answer. Only the OK button continues: it closes this dialog and then calls downloadChatCode.
     * Cancel just closes it.
     */
    private void showLeftDownloadTimesDialog(String contentText) {
        new BaseDialogUtils(getActivity(), R.layout.dialog_common_view) {
            @Override
            protected boolean convert(Holder holder) {
                TextView contentView = (TextView) holder.getView(R.id.tv_content);
                contentView.setText(contentText);
                TextView cancelView = (TextView) holder.getView(R.id.btn_cancel);
                cancelView.setText("取消");
                TextView okView = (TextView) holder.getView(R.id.btn_ok);
                okView.setText("继续下载");
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                okView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        downloadChatCode();
                    }
                });

                return false;
            }
        };
    }

    /**
     * 下载图片
     */
    private void downloadChatCode() {
        // The image is fetched again from chatcode as a Bitmap. It is not taken from the preview
        // ImageView.
        MProgressDialog.showProgress(getActivity());
        Glide.with(getContext())
                .asBitmap()
                .load(chatcode)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        MProgressDialog.dismissProgress();
                        // A null or recycled bitmap closes the progress dialog but saves nothing
                        // and skips downloadSuccess. The server is therefore told only after
                        // FileUtil.saveBitmap has been called.
                        if (resource != null && !resource.isRecycled()) {
                            FileUtil.saveBitmap(resource, "yueyuan", 100);
                            toast("微信二维码已下载到系统相册");
                            downloadSuccess();
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // On failure the progress dialog closes and a toast appears.
                        // downloadSuccess is not called, so no download is reported to the server.
                        super.onLoadFailed(errorDrawable);
                        MProgressDialog.dismissProgress();
                        toast("微信二维码下载失败");
                    }
                });
    }

    /**
     * 下载成功后告诉后台
     */
    private void downloadSuccess() {
        // Called only after a bitmap was saved. Its failure and error callbacks are empty, so an
        // unsuccessful report is not shown to the user.
        RestClient.builder()
                .url("chatcode/downSuccess")
                .paramsNotNull("touserid", uid)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtil.e("dev_user","下载成功");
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
                })
                .buildWithSig()
                .post();
    }

    public enum ChatCodeType {
        ADD, DOWN
    }
}
