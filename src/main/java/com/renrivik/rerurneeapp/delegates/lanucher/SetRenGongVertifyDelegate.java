/*
 * Collects a name, an ID number and an ID-card photo for manual verification and submits them to
 * "my/shiming". Tapping the photo area builds a dialog whose options start CameraUtils or
 * ImageSelectUtils. The chosen image is previewed and passed to setOssManager, which uploads it
 * and stores the returned URL in imagePath. next validates the inputs in order and posts only once
 * imagePath holds an uploaded URL, so the upload must finish before continue can succeed. On a
 * successful response it toasts the server message and pops back.
 */
package com.renrivik.rerurneeapp.delegates.lanucher;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.net.callback.ISuccess;
import com.renrivik.jo3.core.selectimage.CameraUtils;
import com.renrivik.jo3.core.selectimage.ImageSelectUtils;
import com.renrivik.jo3.core.selectimage.bean.Image;
import com.renrivik.jo3.core.selectimage.listener.CameraListener;
import com.renrivik.jo3.core.selectimage.listener.SelectImageFinishListener;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.jo3.core.util.LogUtil;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.util.IdCardUtils;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.config.MDialogConfig;

import java.text.ParseException;
import java.util.List;

public class SetRenGongVertifyDelegate extends LeftDelegate {

    @BindView(R.id.topbar_back)
    TextView topbarBack;
    @BindView(R.id.titlebar)
    View topbarView;
    @BindView(R.id.add_photo_layout)
    View addPhotoLayout;
    @BindView(R.id.photo_iv)
    ImageView photoIv;
    @BindView(R.id.name_edit)
    EditText nameEdit;
    @BindView(R.id.id_edit)
    EditText idEdit;
    @BindView(R.id.btn_continue)
    Button btnContinue;

    BaseDialogUtils baseDialogUtils;

    /**
     * Null until an upload succeeds. A later successful upload replaces it, and a failed upload
     * leaves the earlier value.
     */
    private String imagePath;

    @Override
    public Object setLayout() {
        return R.layout.delegate_set_rengong_vertify;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        initTopBar();
    }

    private void initTopBar() {
        topbarView.setBackgroundColor(Color.TRANSPARENT);
        topbarBack.setTextColor(Color.WHITE);
        topbarBack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.top_bar_left_white_icon, 0, 0, 0);
    }

    @OnClick({R.id.topbar_back, R.id.add_photo_layout, R.id.btn_continue})
    public void onViewClicked(View view) {
        // One handler serves all three bound views and picks the action by view id.
        switch (view.getId()) {
            case R.id.topbar_back:
                getActivity().onBackPressed();
                break;
            case R.id.add_photo_layout:
                openPhoto();
                break;
            case R.id.btn_continue:
                next();
                break;
            default:
                break;

        }
    }

    private void openPhoto() {
        // Each option dismisses the dialog right after starting its picker, so the picker's result
        // arrives after the dialog is gone.
        baseDialogUtils = new BaseDialogUtils(getActivity(), R.layout.dialog_image_select_common) {

            @Override
            protected boolean convert(Holder holder) {
                TextView photo = (TextView) holder.getView(R.id.m_photo);
                TextView camera = (TextView) holder.getView(R.id.m_camera);
                TextView cancle = (TextView) holder.getView(R.id.m_cancle);
                photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The m_photo option starts CameraUtils. A denied permission is passed to
                        // the host activity's missing-permission dialog.
                        new CameraUtils(SetRenGongVertifyDelegate.this.getActivity()).setOnCameraListener(new CameraListener() {
                            @Override
                            public void cameraListener(Image image) {
                                // The result can arrive after the views are unbound, so the
                                // preview is set only if photoIv is still bound; the upload runs
                                // either way.
                                if (photoIv !=null ){
                                    photoIv.setImageURI(Uri.parse(image.path));
                                }

                                setOssManager(image);
                            }

                            @Override
                            public void permissionDenied(String permission) {
                                SetRenGongVertifyDelegate.this.getProxyActivity().showMissingPermissionDialog(permission);
                            }
                        }).start();
                        dismiss();
                    }
                });
                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ImageSelectUtils(SetRenGongVertifyDelegate.this.getActivity()).setOnSelectImageFinishListener(new SelectImageFinishListener() {
                            @Override
                            public void selectImageFinish(List<Image> imageList) {
                                // Only the first image of the returned list is used, so the list
                                // must not be empty.
                                Image image = imageList.get(0);
                                 if (photoIv !=null ){
                                    photoIv.setImageURI(Uri.parse(image.path));
                                }

                                setOssManager(image);
                            }
                        }).start();

                        dismiss();
                    }
                });
                return false;
            }
        };

    }

    private void next() {
        // Trimming makes space-only input count as empty. The checks run in the order name, ID
        // number, ID validity and photo, and the first failure toasts and stops.
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            toast("请输入姓名");
            return;
        }
        String id_number = idEdit.getText().toString().trim();
        if (TextUtils.isEmpty(id_number)) {
            toast("请输入身份证号码");
            return;
        }

        try {
            // Submission continues only when the validator returns exactly the string compared
            // here; any other result is shown as the toast. If it throws ParseException, the trace
            // is printed and the checks move on to the photo.
            String resultStr = IdCardUtils.IDCardValidate(id_number);
            if (!TextUtils.equals(resultStr, "该身份证有效！")) {
                toast(resultStr);
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Only a successful upload in setOssManager sets imagePath, so this check also blocks
        // submitting while an upload is still running.
        if (TextUtils.isEmpty(imagePath)) {
            toast("请上传身份证照片");
            return;
        }

        RestClient.builder()
                .url("my/shiming")
                .paramsNotNull("name", name)
                .paramsNotNull("id_number", id_number)
                .paramsNotNull("auth_face", imagePath)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // Expects a JSON body with a "msg" field. After showing it, the screen is
                        // popped whatever the message says.
                        JSONObject object = JSONObject.parseObject(response);
                        toast(object.getString("msg"));
                        pop();
                    }
                }).buildWithSig().post();
    }


    private void setOssManager(Image image) {

        // Touching outside cannot close the progress dialog, so it stays up until one of the two
        // callbacks below dismisses it.
        MDialogConfig mDialogConfig = new MDialogConfig.Builder()
                .isCanceledOnTouchOutside(false)
                .build();
        MProgressDialog.showProgress(getActivity(), "上传中....", mDialogConfig);

        asyncUploadImage2Oss(image.path, new OssCallBack() {
            @Override
            public void onSuccess(String urlStrsss) {
                MProgressDialog.dismissProgress();
                LogUtil.e("tester", "url:" + urlStrsss);
                imagePath = urlStrsss;
            }

            @Override
            public void onFailure(String errMsg) {
                MProgressDialog.dismissProgress();
                toast(errMsg);
            }
        });
    }
}
