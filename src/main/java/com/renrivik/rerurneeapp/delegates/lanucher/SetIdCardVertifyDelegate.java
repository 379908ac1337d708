/*
 * Handles identity checks during launch: the user enters a name and an ID number, and the app
 * validates them locally and then posts them to my/auth-add. A "200" reply opens FaceDelegate. A
 * face-liveness path is also here: faceAuth checks the camera permission and, if needed, requests
 * it with code 99, whose callback goes back through handleResult. Once permitted, it configures
 * the face SDK and starts FaceLivenessExpActivity for result code 257. The returned image paths
 * are uploaded on an IO worker, and the first three URLs go to index/faceverify; on success the
 * launcher restarts. While attached, the window uses pan mode for the keyboard.
 */
package com.renrivik.rerurneeapp.delegates.lanucher;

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
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.renrivik.rerurneeapp.delegates.mine.mysubclass.FaceDelegate;
import com.renrivik.rerurneeapp.face.Config;
import com.renrivik.rerurneeapp.face.FaceLivenessExpActivity;
import com.renrivik.rerurneeapp.util.IdCardUtils;
import com.renrivik.common.utils.JobWorker;
import com.maning.mndialoglibrary.MProgressDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class SetIdCardVertifyDelegate extends LeftDelegate {

    @BindView(R.id.topbar_back)
    TextView topbarBack;
    @BindView(R.id.rengong_tv)
    TextView renTv;
    @BindView(R.id.btn_skip)
    Button btnSkip;
    @BindView(R.id.btn_continue)
    Button btnContinue;
    @BindView(R.id.titlebar)
    View topbarView;
    @BindView(R.id.id_edit)
    EditText idEdit;
    @BindView(R.id.name_edit)
    EditText nameEdit;
    /**
     * 256 + 1 = 257; onActivityResult matches the liveness screen's result on this code.
     */
    public static final int FACE_LIVENESS_CODE = 256 + 1;

    @Override
    public Object setLayout() {
        return R.layout.delegate_set_idcard_vertify;
    }

    @Override
    public void onAttach(Activity activity) {
        // Switches the host window to pan mode while this screen is attached; onDestroy sets
        // ADJUST_RESIZE again, so the change lasts for this delegate's lifetime.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onDestroy();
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

    @OnClick({R.id.topbar_back,R.id.rengong_tv, R.id.btn_skip, R.id.btn_continue})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.topbar_back:
                getActivity().onBackPressed();//退出
                break;
            case R.id.rengong_tv:
                rengong();
                break;
            case R.id.btn_skip:
                //处理跳过
                skip();
                break;
            case R.id.btn_continue:
                //处理继续
                next();
                break;
        }
    }

    private void next(){
        // Both fields are trimmed, so input made only of spaces counts as empty and stops here
        // with a toast.
        String name = nameEdit.getText().toString().trim();
        if(TextUtils.isEmpty(name)){
            toast("请输入姓名");
            return;
        }
        String idcard = idEdit.getText().toString().trim();
        if(TextUtils.isEmpty(idcard)){
            toast("请输入身份证号码");
            return;
        }

        try {
            // The validator returns a message; only its exact success text passes, and any other
            // text is shown to the user as the reason.
            String verify = IdCardUtils.IDCardValidate(idcard);
            if(!TextUtils.equals(verify,"该身份证有效！")){
                toast(verify);
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            toast("身份证号码无效");
            return;
        }

        // Sends name and id_number in a signed POST; this point is reached only after both local
        // checks pass.
        RestClient.builder()
                .url("my/auth-add")
                .params("name",name)
                .params("id_number",idcard)
                .success(
                        new ISuccess() {
                            @Override
                            public void onSuccess(String response) {
                                JSONObject object = JSONObject.parseObject(response);
                                String code = object.getString("code");
                                // The code is compared as a string, and "200" is the only success;
                                // any other code shows the server's msg.
                                if(code.equals("200")){
                                    //成功
                                    start(new FaceDelegate());
                                }else{
                                    toast(object.getString("msg"));
                                }
                            }
                        }
                )
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        toast("网络错误");
                    }
                })
                .buildWithSig()
                .post();

    }

    /**
     * Public entry into the face check; exceptions thrown while checking the permission, setting
     * up the SDK or starting the activity are printed and dropped.
     */
    public void handleResult() {
        try {
            faceAuth();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void faceAuth(){
        // Without camera permission, the request is made and the activity is started from the
        // permission callback once it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(99, Manifest.permission.CAMERA);
            return;
        }
        // The SDK is set up before the liveness activity starts, so that activity runs with the
        // license and the action list from initLib.
        initLib();
        Intent intent = new Intent(getActivity(), FaceLivenessExpActivity.class);
        startActivityForResult(intent, FACE_LIVENESS_CODE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == FACE_LIVENESS_CODE && resultCode == Activity.RESULT_OK){
            // Image paths come back under the "face" extra; a missing list ends here without any
            // upload.
            ArrayList<String> imagePathList = data.getStringArrayListExtra("face");
            if(imagePathList == null) return;
            //处理上传逻辑
            uploadImageList(imagePathList);

        }
    }

    private void uploadImageList(List<String> imagePathList){
        // The upload runs on an IO worker. onStart shows the progress dialog, and every branch of
        // onComplete eventually dismisses it.
        JobWorker.submit_IO(new JobWorker.Task<List<String>>() {
            @Override
            public void onStart() {
                super.onStart();
                MProgressDialog.showProgress(getActivity(),"上传中....");
            }

            @Override
            public List<String> doInBackground() {
                List<String> imageUrlList = new ArrayList<>();
                try {
                    if(imagePathList != null){
                        for(int i = 0;i < imagePathList.size();i++){
                            String imagePath = imagePathList.get(i);
                            // A success callback appends the URL and a failure adds nothing, so
                            // the result can hold fewer URLs than there were paths.
                            syncUploadImage2Oss(imagePath, new OssCallBack() {
                                @Override
                                public void onSuccess(String url) {
                                    imageUrlList.add(url);
                                }

                                @Override
                                public void onFailure(String key) {

                                }
                            });
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                return imageUrlList;
            }

            @Override
            public void onComplete(List<String> imageUrlList) {
                // Once the delegate is detached only the progress dialog is dismissed.
                if(isDetached()) {
                    MProgressDialog.dismissProgress();
                    return;
                }
                // the verify request needs all three uploaded images
                if(imageUrlList.size() >= 3){
                    // URLs are taken by index: the first as bestImage, the second as face and the
                    // third as mouth, and any beyond the third are not sent. Example: two of three
                    // uploads succeed, the size is 2, and the else branch shows the failure toast.
                    RestClient.builder()
                            .url("index/faceverify")
                            .params("bestImage",imageUrlList.get(0))
                            .params("face",imageUrlList.get(1))
                            .params("mouth",imageUrlList.get(2))
                            .success(new ISuccess() {
                                @Override
                                public void onSuccess(String response) {
                                    // The dialog is dismissed before parsing, so it closes
                                    // whatever the response contains.
                                    MProgressDialog.dismissProgress();
                                    JSONObject object = JSONObject.parseObject(response);
                                    try {
                                        String code = object.getString("code");
                                        String msg = object.getString("msg");
                                        // Only code "200" counts as verified; the app then
                                        // restarts through LauncherActivity.reStart. Exceptions
                                        // while reading the fields are printed and dropped.
                                        if(code.equals("200")){
                                            toast("认证成功");
                                            //重启
                                            LauncherActivity.reStart(getActivity());
                                        }else {
                                            toast(msg);
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            })
                            .failure(new IFailure() {
                                @Override
                                public void onFailure() {
                                    // On a network failure the dialog closes and no restart
                                    // happens.
                                    MProgressDialog.dismissProgress();
                                    toast("网络错误");
                                }
                            })
                            .buildWithSig()
                            .post();
                }else{
                    toast("认证失败，请重试");
                    MProgressDialog.dismissProgress();
                }
            }
        });
    }

    /**
     * Initializes the face SDK with the license from Config and asks for three actions in this
     * order: head left, head right, head down.
     */
    private void initLib() {
        FaceSDKManager.getInstance().initialize(getActivity(), Config.licenseID, Config.licenseFileName);
        FaceConfig config = new FaceConfig();
        List<LivenessTypeEnum> livenessList = new ArrayList<>();
        livenessList.add(LivenessTypeEnum.HeadLeft);
        livenessList.add(LivenessTypeEnum.HeadRight);
        livenessList.add(LivenessTypeEnum.HeadDown);
        config.livenessTypeList = livenessList;
        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    /**
     * Skipping just leaves the screen, the same as the back button.
     */
    private void skip(){
        getActivity().onBackPressed();
    }

    private void rengong(){
        // Opens SetRenGongVertifyDelegate on top of this screen.
        start(new SetRenGongVertifyDelegate());
    }


    /**
     * The arguments bundle is empty; this screen takes no input.
     */
    public static SetIdCardVertifyDelegate newInstance() {
        Bundle arg = new Bundle();
        SetIdCardVertifyDelegate delegate = new SetIdCardVertifyDelegate();
        delegate.setArguments(arg);
        return delegate;
    }

    /**
     * 请求动态权限
     */
    public void requestPermissions(int requestCode, String permission) {
        // A null or empty permission returns at once, without asking.
        if (permission == null || permission.length() <= 0) {
            return;
        }
        try {
            // android 6.0权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Asks only on API 23 and above and only when not yet granted; the call below is
                // the framework overload that takes an array and a code, not this method.
                if (getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    shouldShowRequestPermissionRationale(permission);
                    requestPermissions(new String[]{permission}, requestCode);
                }
            }
        } catch (Exception e) {
            // Exceptions while asking are printed and dropped, so no callback follows.
            e.printStackTrace();
        }
    }

    /**
     * 权限授权回调
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // isGranted becomes true if any entry was granted; with empty arrays it stays false.
        boolean isGranted = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                isGranted = true;
            }
        }

        // When the camera permission asked for by faceAuth is granted, face verification goes on.
        if (requestCode == 99 && isGranted) {
            // handleResult goes back into faceAuth, which checks the camera permission again
            // before starting the liveness screen.
            handleResult();
        }

    }
}
