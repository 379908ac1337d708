/*
 * Drives the user's QR code screen. initData fetches the current code from chatcode/mycode and
 * setChatCode turns its status and del values into the image, notice and button state, recording
 * mType, mStatus and mDel. The click handler and confirm dialog read those fields, plus upper, to
 * choose among chatcode/add, chatcode/edit and chatcode/upper. Adding needs an image picked
 * through openPhoto first: it is sent through asyncUploadImage2Oss and the resulting URL is then
 * posted. Each successful withdraw, relist or add calls initData again, so the screen follows the
 * server's new state.
 */
package com.renrivik.rerurneeapp.delegates.home;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.net.callback.IError;
import com.renrivik.jo3.core.net.callback.IFailure;
import com.renrivik.jo3.core.net.callback.ISuccess;
import com.renrivik.jo3.core.selectimage.ImageSelectUtils;
import com.renrivik.jo3.core.selectimage.bean.Image;
import com.renrivik.jo3.core.selectimage.listener.SelectImageFinishListener;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.jo3.core.util.LogUtil;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.config.MDialogConfig;

import java.util.List;

public class UploadWeChatDelegate extends LeftDelegate {
    @BindView(R.id.topbar_back)
    TextView topbarBack;
    @BindView(R.id.topbar_title)
    TextView topbarTitle;
    @BindView(R.id.upload_iv)
    ImageView upload_iv;
    @BindView(R.id.upload_reject)
    TextView uploadReject;
    @BindView(R.id.btn_continue)
    Button btnContinue;
    @BindView(R.id.wechat_rule_tv1)
    TextView ruleTv1;
    @BindView(R.id.wechat_rule_tv2)
    TextView ruleTv2;
    @BindView(R.id.wechat_rule_tv3)
    TextView ruleTv3;
    @BindView(R.id.wechat_rule_tv4)
    TextView ruleTv4;
    /**
     * Image chosen in the camera dialog. It is null until the first pick, and addChatCode refuses
     * to upload while it is null.
     */
    Image selectImage;
    /**
     * Holds the picker dialog created by openPhoto. It is replaced on every tap of the image.
     */
    BaseDialogUtils baseDialogUtils;
    /**
     * ADD means the button submits a new code. DOWN means a listed code is shown and the button
     * withdraws it. initData picks DOWN when del is 0 and ADD for any other del.
     */
    public enum ChatCodeType {
        ADD, DOWN
    }

    /**
     * Starts as ADD, so before the first load succeeds the confirm dialog offers submission rather
     * than withdrawal.
     */
    private ChatCodeType mType = ChatCodeType.ADD;
    /**
     * Last status and del from the server, stored by setChatCode. Both are 0 until a load supplies
     * values.
     */
    private int mStatus, mDel;
    /**
     * Image URL of the current code from the server. setChatCode loads it into upload_iv only in
     * the DOWN state.
     */
    private String chatcode;
    /**
     * When true, the button relists without a confirm dialog. It is set only in setChatCode when
     * del is 1, and cleared when a new image is picked or relisting succeeds.
     */
    private boolean upper;

    @Override
    public Object setLayout() {
        return R.layout.delegate_upload_wechat;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        topbarTitle.setText("微信二维码");
        // The rule strings go through Html.fromHtml, so any markup in the resources is shown
        // styled rather than as raw tags.
        ruleTv1.setText(Html.fromHtml(getString(R.string.wechat_rule_1)));
        ruleTv2.setText(Html.fromHtml(getString(R.string.wechat_rule_2)));
        ruleTv3.setText(Html.fromHtml(getString(R.string.wechat_rule_3)));
        ruleTv4.setText(Html.fromHtml(getString(R.string.wechat_rule_4)));
        // The load starts only after the static text is set, so the rules are visible while the
        // progress dialog is up.
        initData();
    }


    /**
     * Loads the current code and applies it to the UI. It runs on bind and again after a
     * successful withdraw, relist or add. If "data" is null the screen keeps its current state; a non-200
     * code only shows the server message.
     */
    private void initData() {
        MProgressDialog.showProgress(getContext());
        RestClient.builder()
                .url("chatcode/mycode")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        MProgressDialog.dismissProgress();
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        // The code is compared as a string, so a numeric 200 and a string "200" in
                        // the JSON both match.
                        if (jsonObject.getString("code").equals("200")) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                            if (jsonObject1 != null) {
                                chatcode = jsonObject1.getString("chatcode");
                                // 0表示待审核，2表示已拒绝
                                int status = jsonObject1.getIntValue("status");
                                // 0表示未下架，1表示已下架
                                int del = jsonObject1.getIntValue("del");
                                // Example: status 1 with del 0 gives DOWN, which shows the stored
                                // image and a withdraw button. Status 2 with del 1 gives ADD.
                                if (del == 0) {
                                    setChatCode(UploadWeChatDelegate.ChatCodeType.DOWN, status, del);
                                } else {
                                    setChatCode(UploadWeChatDelegate.ChatCodeType.ADD, status, del);
                                }
                            }

                        } else {
                            toast(jsonObject.getString("msg"));
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        MProgressDialog.dismissProgress();
                        toast("网络错误");
                    }
                })
                .buildWithSig()
                .post();
    }

    /**
     * Applies state in three layers, and each later layer overrides the earlier ones: first the
     * type, then status 0 or 2, then del 1. Example: status 2 with del 1 first shows the rejection
     * notice. The del check then replaces it with the withdrawn notice and an enabled relist
     * button, and sets upper. A status other than 0 or 2 leaves the type's state as it is.
     */
    private void setChatCode(UploadWeChatDelegate.ChatCodeType type, int status, int del) {
        // Clears any notice left by a previous state before the layers below decide whether to
        // show one.
        uploadReject.setVisibility(View.GONE);
        this.mStatus = status;
        this.mDel = del;
        this.mType = type;
        switch (type) {
            case DOWN:
                btnContinue.setText("下架微信");
                Glide.with(getContext()).load(chatcode).into(upload_iv);
                // While the code is listed the image cannot be tapped, so the picker cannot open.
                // Status 2 or del 1 re-enables it below.
                upload_iv.setEnabled(false);
                btnContinue.setEnabled(true);
                break;
            default:
                btnContinue.setText("提交");
                upload_iv.setImageResource(R.drawable.ic_upload_wechat);
                upload_iv.setEnabled(true);

                break;
        }
        // 0表示待审核，2表示已拒绝
        if (status == 0) {
            // Pending review overrides either type. The button is disabled and renamed, whatever
            // the switch set.
            btnContinue.setText("审核中");
            btnContinue.setEnabled(false);
        } else if (status == 2) {
            uploadReject.setVisibility(View.VISIBLE);
            uploadReject.setText("此二维码已经被拒绝，请重新点击上传新二维码");
            upload_iv.setEnabled(true);
            btnContinue.setText("提交");
            // The button stays disabled until a new image is picked; the picker callback enables
            // it again.
            btnContinue.setEnabled(false);
        }
        // Checked last so that, for a withdrawn code, the relist notice and button win over the
        // status 2 text.
        if (mDel == 1) {
            uploadReject.setVisibility(View.VISIBLE);
            uploadReject.setText("此二维码已经下架，请重新上架或更换新二维码");
            upload_iv.setEnabled(true);
            btnContinue.setText("重新上架");
            btnContinue.setEnabled(true);
            upper = true;
        }
    }

    @OnClick({R.id.topbar_back, R.id.upload_iv, R.id.btn_continue})
    public void onViewClicked(View view) {
        // Routes the three views bound to this handler: back closes the screen, the image opens
        // the picker, and the button acts on the current state.
        switch (view.getId()) {
            case R.id.topbar_back:
                getActivity().onBackPressed();
                break;
            case R.id.upload_iv:
                openPhoto();
                break;
            case R.id.btn_continue: {
                // In the relist state the button calls chatcode/upper at once. Every other state
                // goes through the confirm dialog first.
                if (upper) {
                    upperChatCode();
                } else {
                    showConfirmDialog();
                }
            }
            break;
        }
    }

    /**
     * 确认上传自己的微信 二维码
     */
    private void showConfirmDialog() {
        // The message and the action on OK use the same priority: mStatus 2 is checked before
        // mType. Example: a rejected code (status 2) shown with type DOWN asks to resubmit and
        // calls addChatCode, not downChatCode.
        new BaseDialogUtils(getActivity(), R.layout.dialog_common_view) {
            @Override
            protected boolean convert(BaseDialogUtils.Holder holder) {
                TextView tv_content = (TextView) holder.getView(R.id.tv_content);
                if (mStatus == 2) {
                    tv_content.setText("为确保信息的真实性，通过审核后，将 不允许随意修改 确认提交吗？");
                } else if (mType == ChatCodeType.DOWN) {
                    tv_content.setText("确定要下架吗？");
                } else {
                    tv_content.setText("为确保信息的真实性，通过审核后，将 不允许随意修改 确认提交吗？");
                }
                TextView btn_cancel = (TextView) holder.getView(R.id.btn_cancel);
                btn_cancel.setText("取消");
                TextView btn_ok = (TextView) holder.getView(R.id.btn_ok);
                btn_ok.setText("确定");
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before the request starts, so it is gone when the
                        // progress dialog appears.
                        dismiss();
                        if (mStatus == 2) {
                            // 已经被拒绝的二维码重新上传
                            addChatCode();
                            return;
                        }
                        if (mType == ChatCodeType.DOWN) {
                            // 下架自己已经在列表上的微信二维码
                            downChatCode();
                        } else {
                            // 上传自己新的微信二维码
                            addChatCode();
                        }
                    }
                });

                return false;
            }
        };
    }

    private void openPhoto() {
        // The dialog hides the photo option and its divider, leaving only the camera and cancel
        // entries.
        baseDialogUtils = new BaseDialogUtils(getActivity(), R.layout.dialog_image_select_common) {
            @Override
            protected boolean convert(BaseDialogUtils.Holder holder) {
                TextView m_photo = (TextView) holder.getView(R.id.m_photo);
                m_photo.setVisibility(View.GONE);
                View m_camera_top_line = holder.getView(R.id.m_camera_top_line);
                m_camera_top_line.setVisibility(View.GONE);
                TextView m_camera = (TextView) holder.getView(R.id.m_camera);
                m_camera.setTextColor(Color.parseColor("#333333"));
                TextView m_cancle = (TextView) holder.getView(R.id.m_cancle);
                m_cancle.setTextColor(Color.parseColor("#333333"));
                m_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                m_camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Only the first image of the returned list is kept.
                        new ImageSelectUtils(getActivity()).setOnSelectImageFinishListener(new SelectImageFinishListener() {
                            @Override
                            public void selectImageFinish(List<Image> selectImageList) {
                                selectImage = selectImageList.get(0);
                                // Views may already be null if the picker returns after the view
                                // bindings were cleared. Then only the field and flags change.
                                if (upload_iv != null) {
                                    upload_iv.setImageURI(Uri.parse(selectImage.path));
                                    // Picking an image re-enables the button, which the rejected
                                    // and pending states had disabled, and hides the notice.
                                    btnContinue.setEnabled(true);
                                    uploadReject.setVisibility(View.GONE);
                                }
                                // For a withdrawn code, a new image turns the relist button back
                                // into submit. Clearing upper sends the next tap through the
                                // confirm dialog to addChatCode.
                                if (mDel == 1) {
                                    if (btnContinue != null) {
                                        btnContinue.setText("提交");
                                    }
                                    upper = false;
                                }
                            }
                        })
                                .start();
                        // The dialog is dismissed right after the picker starts, without waiting
                        // for the selection.
                        dismiss();
                    }
                });
                return false;
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 下架微信二维码
     */
    private void downChatCode() {
        // Posts to chatcode/edit without parameters. The toast and refresh run only when the
        // response code is "200"; any other code shows the server's message.
        MProgressDialog.showProgress(getActivity());
        RestClient.builder()
                .url("chatcode/edit")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        MProgressDialog.dismissProgress();
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        if (jsonObject.getString("code").equals("200")) {
                            toast("微信二维码已下架");
                            //下架成功后再次请求一遍后台,并且设置相应的界面
                            initData();
                        } else {
                            toast(jsonObject.getString("msg"));
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        MProgressDialog.dismissProgress();
                        toast("网络错误");
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        MProgressDialog.dismissProgress();
                        toast(msg);
                    }
                })
                .buildWithSig()
                .post();
    }

    /**
     * 重新上架微信二维码
     */
    private void upperChatCode() {
        // Skips the request when the fragment is no longer attached, since the callbacks use its
        // context and views.
        if (this.isDetached()) {
            return;
        }
        MProgressDialog.showProgress(getActivity(), "正在上架....");
        RestClient.builder()
                .url("chatcode/upper")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        MProgressDialog.dismissProgress();
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        // Like withdrawing, success here calls initData() to refresh the screen.
                        if (jsonObject.getString("code").equals("200")) {
                            toast("微信二维码上架成功");
                            // Cleared before the refresh. setChatCode sets upper again only if the
                            // server still reports del 1.
                            upper = false;
                            initData();
                        } else {
                            toast(jsonObject.getString("msg"));
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        MProgressDialog.dismissProgress();
                        toast("网络错误");
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        MProgressDialog.dismissProgress();
                        toast(msg);
                    }
                })
                .buildWithSig()
                .post();
    }

    /**
     * 上传微信二维码图片后提交后台审核
     */
    private void addChatCode() {
        // The local path is needed, so nothing is sent until an image has been picked.
        if (selectImage == null) {
            toast("你还未选择微信二维码");
            return;
        }
        // Touching outside the dialog does not close it, so the dialog stays up for the whole
        // upload.
        MDialogConfig dialogConfig = new MDialogConfig.Builder()
                .isCanceledOnTouchOutside(false)
                .build();
        MProgressDialog.showProgress(getActivity(), "上传中....", dialogConfig);
        String imagePath = selectImage.path;
        asyncUploadImage2Oss(imagePath, new LeftDelegate.OssCallBack() {
            @Override
            public void onSuccess(String url) {
                // The progress dialog closes once the image URL arrives. The following
                // chatcode/add request runs without one.
                MProgressDialog.dismissProgress();
                LogUtil.e("devtag", "url:" + url);
                uploadChatCode(url);
            }

            @Override
            public void onFailure(String e) {
                MProgressDialog.dismissProgress();
                toast(e);
            }
        });
    }

    /**
     * Posts the uploaded image URL as "chatcode" to chatcode/add.
     */
    private void uploadChatCode(String url) {
        // Returns when the fragment has been detached, so no request is sent for a screen that is
        // gone.
        if (this.isDetached()) {
            return;
        }
        RestClient.builder()
                .url("chatcode/add")
                .params("chatcode", url)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        MProgressDialog.dismissProgress();
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        Log.e("获取用户所有状态", response);
                        if (jsonObject.getString("code").equals("200")) {
                            // After success the refresh normally reports status 0, which turns the
                            // button into the disabled pending state.
                            showSuccessDialog();
                            initData();
                        } else {
                            toast(jsonObject.getString("msg"));
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        MProgressDialog.dismissProgress();
                        toast("网络错误");
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        MProgressDialog.dismissProgress();
                        toast(msg);
                    }
                })
                .buildWithSig()
                .post();
    }

    /**
     * Only the OK button is shown, and tapping it closes the dialog. The cancel button is hidden,
     * although it still gets a listener.
     */
    private void showSuccessDialog() {
        new BaseDialogUtils(getActivity(), R.layout.dialog_common_view) {
            @Override
            protected boolean convert(BaseDialogUtils.Holder holder) {
                TextView tv_content = (TextView) holder.getView(R.id.tv_content);
                tv_content.setText("您已成功提交，请耐心等待审核，审核 期间将不能添加对方微信");
                TextView btn_cancel = (TextView) holder.getView(R.id.btn_cancel);
                btn_cancel.setVisibility(View.GONE);
                TextView btn_ok = (TextView) holder.getView(R.id.btn_ok);
                btn_ok.setBackgroundResource(R.drawable.round5_red_btn_bg_enable);
                btn_ok.setText("好，知道了");
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                return false;
            }
        };
    }
}
