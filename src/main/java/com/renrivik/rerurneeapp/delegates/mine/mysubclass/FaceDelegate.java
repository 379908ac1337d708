/*
 * Runs face verification from a screen with a back button and a single start button. A click on
 * the start button checks the camera permission first, and on devices above API 22 it asks for it
 * if it is missing. The face SDK is then set up with three head movements, and the liveness
 * activity is started for a result. Once that activity returns, the image paths it gave back are
 * uploaded on a background task. The first three uploaded URLs are posted to index/faceverify, and
 * a success code restarts the launcher activity. The permission request, its callback and the
 * activity result all come back into this class and continue the same flow.
 */
package com.renrivik.rerurneeapp.delegates.mine.mysubclass;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.net.callback.IFailure;
import com.renrivik.jo3.core.net.callback.ISuccess;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.activitys.LauncherActivity;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.SetIdCardVertifyDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.SetRenGongVertifyDelegate;
import com.renrivik.rerurneeapp.face.Config;
import com.renrivik.rerurneeapp.face.FaceLivenessExpActivity;
import com.renrivik.common.utils.JobWorker;
import com.maning.mndialoglibrary.MProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class FaceDelegate extends LeftDelegate {

    @Override
    public Object setLayout() {
        return R.layout.delegate_face;
    }

    /**
     * These fields are filled by FaceDelegate_ViewBinding, which also sends clicks on topbar_back
     * and btn_face to onViewClicked.
     */
    @BindView(R.id.topbar_back)
    TextView topbarBack;
    @BindView(R.id.topbar_title)
    TextView topbarTitle;
    @BindView(R.id.btn_face)
    Button btnFace;


    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        topbarBack.setTextColor(Color.WHITE);
        // Only the left drawable is set. The three zeros leave the top, right and bottom sides
        // without a drawable.
        topbarBack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.top_bar_left_white_icon,0,0,0);
        topbarTitle.setText("人脸识别");
        topbarTitle.setTextColor(Color.WHITE);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

    }


    @OnClick({R.id.topbar_back, R.id.btn_face})
    public void onViewClicked(View view) {
        // Only two ids can arrive here, topbar_back and btn_face, because those are the only views
        // the binding gives a listener.
        switch (view.getId()) {
            case R.id.topbar_back:
                getActivity().onBackPressed();
                break;
            case R.id.btn_face:
                handleResult();
                break;
            default:
                break;
        }
    }

    /**
     * handleResult is entered both from the button and from the permission callback. Any exception
     * thrown while starting verification is printed and swallowed, so the screen stays as it was.
     */
    public void handleResult() {
        try {

            faceAuth();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void faceAuth() {
        // Without camera permission, the request is made and the activity is started from the
        // permission callback once it is granted.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1
                && getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(FACE_PERMISSION_REQUEST_CODE, Manifest.permission.CAMERA);
            return;
        }
        // The SDK is configured again before each launch, so the head-movement list is in place
        // even when verification is retried.
        initLib();
        Intent intent = new Intent(getActivity(), FaceLivenessExpActivity.class);
        startActivityForResult(intent,FACE_LIVENESS_CODE);


    }


    /**
     * 0X101 is 257 in decimal. onActivityResult uses it to tell the liveness result apart from
     * other results.
     */
    public static final int FACE_LIVENESS_CODE = 0X101;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes and a cancelled result are ignored. A result without the face list
        // ends the flow before any dialog is shown.
        if (requestCode == FACE_LIVENESS_CODE&&resultCode== Activity.RESULT_OK) {
            ArrayList<String> iamgePathList = data.getStringArrayListExtra("face");
            if (iamgePathList == null) return;
            uploadImageList(iamgePathList);
        }
    }

    private void uploadImageList(final List<String> imagePathList) {
        // onStart shows the progress dialog, doInBackground builds the list of uploaded URLs, and
        // onComplete receives that same list.
        JobWorker.submit_IO(new JobWorker.Task<List<String>>() {
            @Override
            public void onStart() {
                super.onStart();
                MProgressDialog.showProgress(getActivity(),"上传中....");
            }

            @Override
            public List<String> doInBackground() {
                final List<String> imageUrlList = new ArrayList<>();


                if (imagePathList != null) {
                    try {
                        // A URL is added only from onSuccess, and onFailure adds nothing. For
                        // example, three paths whose second upload fails add two URLs, which is
                        // below the three that onComplete needs.
                        for (int i = 0; i < imagePathList.size(); i++) {
                            String url = imagePathList.get(i);

                            syncUploadImage2Oss(url, new OssCallBack() {
                                @Override
                                public void onSuccess(String ossimgUrl) {
                                    imageUrlList.add(ossimgUrl);
                                }

                                @Override
                                public void onFailure(String error) {

                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return imageUrlList;
            }

            @Override
            public void onComplete(List<String> imageUrlList) {

                // Stops here once the fragment is detached, before any toast or request uses the
                // activity; only the progress dialog is dismissed.
                if (isDetached()) {
                    MProgressDialog.dismissProgress();
                    return;
                }
                // the verification needs the best image plus the face and mouth images
                if (imageUrlList.size() >= 3) {

                    // The request is built with buildWithSig and sent as a POST. Indexes 0, 1 and
                    // 2 become bestImage, face and mouth, so the order of the face list from the
                    // liveness activity decides which image goes into which parameter. Any URLs
                    // after the third are not sent.
                    RestClient.builder()
                            .url("index/faceverify")
                            .params("bestImage", imageUrlList.get(0))
                            .params("face", imageUrlList.get(1))
                            .params("mouth", imageUrlList.get(2))
                            .success(new ISuccess() {
                                @Override
                                public void onSuccess(String response) {
                                    // The dialog is dismissed before the body is read, so it
                                    // closes on every server reply.
                                    MProgressDialog.dismissProgress();
                                    JSONObject jsonObject = JSONObject.parseObject(response);

                                    try {
                                        String code = jsonObject.getString("code");
                                        String msg = jsonObject.getString("msg");
                                        // Only the string code "200" counts as success, and then
                                        // the launcher activity is restarted. Any other code shows
                                        // the server's msg. If code is absent it is null, equals
                                        // throws into the catch below, and no toast appears.
                                        if (code.equals("200")){
                                            toast("认证成功");
                                            LauncherActivity.reStart(getActivity());
                                        }
                                        else {
                                            toast(msg);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).failure(new IFailure() {
                        @Override
                        public void onFailure() {
                            // A network failure closes the dialog and shows a toast. The user can
                            // then press the button again to retry the whole flow.
                            MProgressDialog.dismissProgress();
                            toast("网络错误");

                        }
                    }).buildWithSig().post();
                }else{
                    toast("认证失败，请重试");
                    MProgressDialog.dismissProgress();
                }
            }
        });
    }


    /**
     * Registers the license and the three head-movement actions on the shared FaceSDKManager
     * instance. Runs again before every launch of the liveness activity.
     */
    private void initLib() {
        // The license id and file name both come from Config. The same FaceSDKManager instance
        // then receives the new FaceConfig below.
        FaceSDKManager.getInstance().initialize(getActivity(), Config.licenseID, Config.licenseFileName);
        FaceConfig mFaceConfig = new FaceConfig();
        List<LivenessTypeEnum> livenessList = new ArrayList<>();
        livenessList.add(LivenessTypeEnum.HeadLeft);
        livenessList.add(LivenessTypeEnum.HeadRight);
        livenessList.add(LivenessTypeEnum.HeadDown);
        mFaceConfig.livenessTypeList = livenessList;
        FaceSDKManager.getInstance().setFaceConfig(mFaceConfig);
    }

    private void skip() {

    }

    private void rengong() {
        // The verification delegate is pushed on top of this one with start.
        start(new SetRenGongVertifyDelegate());
    }

    public static SetIdCardVertifyDelegate newInstance() {
        // The delegate gets an empty argument bundle. The type returned is
        // SetIdCardVertifyDelegate, not FaceDelegate.
        final Bundle bundle = new Bundle();
        final SetIdCardVertifyDelegate delegate = new SetIdCardVertifyDelegate();
        delegate.setArguments(bundle);
        return delegate;
    }


    /**
     * This two-argument overload does nothing for a null or empty permission, on API 22 or lower,
     * or when the permission is already granted. Otherwise it calls the fragment's
     * requestPermissions with the arguments in the order array first, then code.
     */
    public void requestPermissions(int requestCode, String permission) {
        if (permission == null || permission.length() == 0) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    shouldShowRequestPermissionRationale(permission);
                    requestPermissions(new String[]{permission}, requestCode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result is true if at least one permission in the callback was granted. When the
        // camera permission asked for by faceAuth is granted, face verification goes on.
        boolean result = false;
        // grantResults is read at the same index as permissions, one result for each permission
        // asked for.
        for (int i = 0; i < permissions.length; i++) {

            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        }

        // handleResult runs faceAuth again, which now finds the camera permission granted and
        // starts the liveness activity.
        if (requestCode == FACE_PERMISSION_REQUEST_CODE && result) {
            handleResult();
        }
    }

    /**
     * Used for the camera request made by faceAuth.
     */
    private static final int FACE_PERMISSION_REQUEST_CODE = 99;
}
