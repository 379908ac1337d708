/*
 * Runs a face liveness check, uploads the captured frames, and submits their URLs to the server.
 * onCreate picks the liveness actions from the from_page extra, and initLib configures
 * FaceSDKManager before the base activity starts. When detection completes OK, frames are sorted
 * by score. saveBitmap then writes them to local files on an IO worker, uploadImageList pushes
 * each file to OSS on a second worker, and commitFaceResult posts the resulting URLs. mFromPage is
 * the state shared by all these steps: it decides the actions, the endpoint and what follows a
 * "200" response.
 */
package com.renrivik.rerurneeapp.face;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.listener.IInitCallback;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.renrivik.common.utils.JobWorker;
import com.renrivik.jo3.core.app.AccountManager;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.jo3.core.util.DateUitl;
import com.renrivik.jo3.core.util.FileUtil;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.jo3.core.util.LogUtil;
import com.renrivik.rerurneeapp.MyApplication;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.activitys.LauncherActivity;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.FaceItem;
import com.renrivik.rerurneeapp.bean.RefreshHomeInfoEvent;
import com.renrivik.rerurneeapp.delegates.lanucher.SetIdentityCardAuthDelegate;
import com.renrivik.rerurneeapp.util.ArrayUtils;
import com.maning.mndialoglibrary.MProgressDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FaceLivenessExpActivity extends FaceLivenessActivity {
    /**
     * Built by the first showMessageDialog call and reused after that.
     */
    private DefaultDialog mDefaultDialog;
    /**
     * Shuffled in place by initLib before it is handed to the SDK config.
     */
    private LivenessTypeEnum[] livenessTypeEnums;
    /**
     * Value of the from_page extra. It is compared against "login_face", "chat_force_face",
     * "login", "redbag", "activity_520_real" and "home" to choose the actions, the endpoint and
     * the follow-up after success.
     */
    private String mFromPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle data = getIntent().getExtras();
        if (data != null) {
            mFromPage = data.getString("from_page");
        }
        // login_face and chat_force_face ask only for the mouth action; every other source asks
        // for head-left and mouth.
        if(mFromPage.equals("login_face") || "chat_force_face".equalsIgnoreCase(mFromPage)){
            livenessTypeEnums = new LivenessTypeEnum[]{LivenessTypeEnum.Mouth};
        }else{
            livenessTypeEnums = new LivenessTypeEnum[]{LivenessTypeEnum.HeadLeft, LivenessTypeEnum.Mouth};
        }
        // initLib runs before super.onCreate, so FaceSDKManager already holds this session's
        // config when the base class's onCreate runs.
        initLib();
        super.onCreate(savedInstanceState);
    }
    /**
     * 初始化SDK，
     * 设置活体动作（随机顺序执行）
     */
    private void initLib() {

        // Both init callbacks are empty, so the activity continues the same way whether the SDK
        // reports success or failure.
        FaceSDKManager.getInstance().initialize(FaceLivenessExpActivity.this, Config.licenseID,
                Config.licenseFileName, new IInitCallback() {
                    @Override
                    public void initSuccess() {

                    }

                    @Override
                    public void initFailure(int errCode, String errMsg) {

                    }
                });

        FaceConfig customConfig = new FaceConfig();
        // The shuffle works on the array in place. With one action nothing changes; with two, the
        // order is either HeadLeft then Mouth or Mouth then HeadLeft.
        ArrayUtils.shuffle(livenessTypeEnums);
        customConfig.setLivenessTypeList(Arrays.asList(livenessTypeEnums));
        // 设置开闭语音参数
        customConfig.setSound(true);
        FaceSDKManager.getInstance().setFaceConfig(customConfig);

    }

    /**
     * The base class handles the result first. Frames go on to saving and upload only when the
     * status is OK, the base's mIsCompletion flag is set and the source-image map is non-empty. A
     * timeout status outside that branch shows a dialog instead.
     */
    @Override
    public void onLivenessCompletion(FaceStatusNewEnum status, String message,
                                     HashMap<String, ImageInfo> base64ImageCropMap,
                                     HashMap<String, ImageInfo> base64ImageSrcMap,
                                     int currentLivenessCount) {
        super.onLivenessCompletion(status, message, base64ImageCropMap, base64ImageSrcMap, currentLivenessCount);
        // 监听活体检测结果
        if (status == FaceStatusNewEnum.OK && mIsCompletion) {
            if(base64ImageSrcMap!=null && base64ImageSrcMap.size()>0){
                //按分数从高到低排序
                List<Map.Entry<String, ImageInfo>> list2 = new ArrayList<>(base64ImageSrcMap.entrySet());
                // Sorts in descending order of the float parsed from the third
                // underscore-separated part of each key. For example, third parts 0.8 and 0.95 put
                // the 0.95 entry first. Every key must therefore have at least three parts, with a
                // number in the third.
                Collections.sort(list2, new Comparator<Map.Entry<String, ImageInfo>>() {
                    @Override
                    public int compare(Map.Entry<String, ImageInfo> o1, Map.Entry<String, ImageInfo> o2) {
                        String score1 = o1.getKey().split("_")[2];
                        String[] key2 = o2.getKey().split("_");
                        String score2 = key2[2];
                        return Float.valueOf(score2).compareTo(Float.valueOf(score1));
                    }
                });
                // Index 0 holds the highest-scoring frame, which later becomes the bestImage URL.
                ArrayList<FaceItem> faceList = new ArrayList<>();
                for(Map.Entry<String, ImageInfo> entry:list2){
                    faceList.add(new FaceItem(entry.getKey(),entry.getValue().getBase64()));
                }
                saveBitmap(faceList);
            }else{
                if(status == FaceStatusNewEnum.DetectRemindCodeTimeout){
                    showMessageDialog("活体检测", "采集超时");
                }
            }

        } else if (status == FaceStatusNewEnum.DetectRemindCodeTimeout) {
            // A timeout ends in a dialog whose confirm button closes this activity.
            showMessageDialog("活体检测", "采集超时");
        }
    }
    /**
     * First IO stage: it decodes each frame, writes it to a local file and hands the updated list
     * to uploadImageList.
     */
    private void saveBitmap(ArrayList<FaceItem> base64BitmapList) {

        JobWorker.submit_IO(new JobWorker.Task<ArrayList<FaceItem>>() {
            @Override
            public void onStart() {
                super.onStart();
                MProgressDialog.showProgress(FaceLivenessExpActivity.this,"上传中....");
            }

            @Override
            public ArrayList<FaceItem> doInBackground() {
                ArrayList<FaceItem> imagePathList = new ArrayList<>();
                if(base64BitmapList!=null){
                    for (int i = 0; i < base64BitmapList.size(); i++) {
                        String base64Bitmap = base64BitmapList.get(i).getBase64Bitmap();
                        Bitmap bitmap = base64ToBitmap(base64Bitmap);
                        // The long and the int are added before string concatenation, so millis
                        // 1000 with i = 2 gives "1002.jpg".
                        String imageName = System.currentTimeMillis() + i + ".jpg";
                        String path = FileUtil.saveNativePath(FaceLivenessExpActivity.this, bitmap, imageName);
                        // Each item is updated in place and the same object is returned. Its
                        // base64 text is cleared once the file path is set.
                        base64BitmapList.get(i).setPath(path);
                        base64BitmapList.get(i).setBase64Bitmap("");
                        imagePathList.add(base64BitmapList.get(i));
                    }
                }
                // The returned list is never null; it is empty when the input is null, so
                // onComplete always goes on to uploadImageList.
                return imagePathList;
            }

            @Override
            public void onComplete(ArrayList<FaceItem> result) {
                // Dismissed here and shown again by uploadImageList's onStart.
                MProgressDialog.dismissProgress();
                if (result == null) return;
                uploadImageList(result);
            }
        });
    }
    /**
     * Second IO stage: it uploads the files in list order and keeps only items that got a URL, so
     * score order is preserved.
     */
    private void uploadImageList(ArrayList<FaceItem> imagePathList) {
        JobWorker.submit_IO(new JobWorker.Task<List<FaceItem>>() {
            @Override
            public void onStart() {
                super.onStart();
                MProgressDialog.showProgress(FaceLivenessExpActivity.this,"上传中....");
            }

            @Override
            public List<FaceItem> doInBackground() {
                List<FaceItem> items = new ArrayList<>();
                if(imagePathList!=null){
                    for (int i = 0; i < imagePathList.size(); i++) {
                        FaceItem face = imagePathList.get(i);
                        // syncUploadImage2Oss blocks and invokes its callback on this worker
                        // thread before returning, so items is complete when doInBackground
                        // returns.
                        syncUploadImage2Oss(face.getPath(), new LeftDelegate.OssCallBack() {
                            @Override
                            public void onSuccess(String url) {
                                face.setUrl(url);
                                items.add(face);
                            }

                            @Override
                            public void onFailure(String msg) {
                                // A failed upload is only logged. The item is left out, which
                                // shifts later items forward in the URL mapping below.
                                Log.e("Gc", "onFailure: " + msg);
                            }
                        });
                    }
                }
                return items;
            }

            @Override
            public void onComplete(List<FaceItem> result) {
                // If the activity is closing, the progress dialog is hidden and nothing is
                // submitted.
                if (isFinishing()) {
                    MProgressDialog.dismissProgress();
                    return;
                }
                if (!result.isEmpty()) {
                    String baseImageUrl = "";
                    String faceImageUrl = "";
                    String mouthImageUrl = "";
                    for (int i = 0; i < result.size(); i++) {
                        result.get(i).getKey();
                        String url = result.get(i).getUrl();
                        // The first URL fills all three slots, a second overrides face and a third
                        // overrides mouth. With [A, B] this gives base A, face B, mouth A; with
                        // only [A], all three are A. Items beyond the third are ignored.
                        if (i == 0) {
                            baseImageUrl = url;
                            faceImageUrl = url;
                            mouthImageUrl = url;
                        } else if (i == 1) {
                            faceImageUrl = url;
                        } else if (i == 2) {
                            mouthImageUrl = url;
                        }
                    }
                    // The progress dialog stays visible here; the request's success handler
                    // dismisses it.
                    commitFaceResult(baseImageUrl,faceImageUrl,mouthImageUrl);
                } else {
                    // Nothing was uploaded, so progress is hidden and the activity stays open.
                    MProgressDialog.dismissProgress();
                }
            }
        });
    }

    /**
     * Posts the URLs through a signed request; both the endpoint and the follow-up depend on
     * mFromPage.
     */
    private void commitFaceResult(String baseImageUrl,String faceImageUrl,String mouthImageUrl) {
        // chat_force_face sends only the face URL, falling back to mouth when face is empty, and
        // closes this activity only on code "200".
        if ("chat_force_face".equalsIgnoreCase(mFromPage)) {
            RestClient.builder()
                .url("my/user-auth-snap")
                .params("face", TextUtils.isEmpty(faceImageUrl) ? mouthImageUrl : faceImageUrl)
                .success(responnse -> {
                    MProgressDialog.dismissProgress();
                    JSONObject object = JSONObject.parseObject(responnse);
                    String code = object.getString("code");
                    if (code.equals("200")) {
                        finish();
                    }
                })
                .buildWithSig()
                .post();
        } else {
            // login_face posts to my/user_change_auth and every other source to index/faceverify.
            // The face parameter falls back to the mouth URL when it is empty.
            RestClient.builder()
                    .url(mFromPage.equals("login_face") ? "my/user_change_auth" : "index/faceverify")
                    .params("bestImage", baseImageUrl)
                    .params("face", TextUtils.isEmpty(faceImageUrl) ? mouthImageUrl : faceImageUrl)
                    .params("mouth", mouthImageUrl)
                    .success(responnse-> {
                        MProgressDialog.dismissProgress();
                        JSONObject object = JSONObject.parseObject(responnse);
                        try {
                            String code = object.getString("code");
                            String message = object.getString("msg");
                            // Every "200" branch ends at the finish call below. "login" and
                            // "login_face" also restart the launcher; login_face first stores the
                            // returned user data and marks the account as signed in.
                            if(code.equals("200")){
                                if(!mFromPage.equals("login")){
                                    if(mFromPage.equals("login_face")){
                                        // The profile is stored before the sign state and the
                                        // restart. The saved userid is also the value
                                        // syncUploadImage2Oss puts into object keys.
                                        saveUserInfo(object.getJSONObject("data"));
                                        AccountManager.setSignState(true);
                                        LauncherActivity.reStart(this);
                                    }else if(mFromPage.equals("redbag")){
                                        LauncherActivity.reStart(this);
                                    }else if(mFromPage.equals("activity_520_real")){
                                        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
                                        finish();
                                    }else{
                                        // Remaining sources post the "IdCardFinish" string event,
                                        // preceded by RefreshHomeInfoEvent when the source is
                                        // home, and show the server message.
                                        if (mFromPage.equals("home")) {
                                            EventBus.getDefault().post(new RefreshHomeInfoEvent());
                                        }
                                        EventBus.getDefault().post("IdCardFinish");
                                        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
                                    }
                                }else{
                                    LauncherActivity.reStart(this);
                                }
                                finish();
                            }else{
                                // 认证失败
                                if(code.equals("10312") || code.equals("10311")){
                                    new BaseDialogUtils(FaceLivenessExpActivity.this,R.layout.dialog_renzheng) {
                                        @Override
                                        protected boolean convert(Holder holder) {
                                            TextView cancel = holder.getView(R.id.btn_cancel);
                                            TextView renzhen = holder.getView(R.id.btn_ok);
                                            TextView tv_title = holder.getView(R.id.tv_title);
                                            tv_title.setText("很抱歉，您的活体认证没有通过！请检查注册照片是否为本人");
                                            cancel.setText("再试一次");
                                            renzhen.setText("人工审核");
                                            cancel.setOnClickListener(view -> {
                                                // Retry restarts capture in this same activity
                                                // through the base class's startPreview.
                                                startPreview();
                                                dismiss();
                                            });
                                            renzhen.setOnClickListener(view -> {
                                                // Manual review opens SetIdentityCardAuthDelegate in
                                                // the app's proxy activity and closes this one.
                                                MyApplication.getInstance().getProxyActivity().start(new SetIdentityCardAuthDelegate());
                                                finish();
                                                dismiss();
                                            });
                                            return false;
                                        }
                                    };
                                }
                            }
                        } catch (Exception e) {
                            // Any exception from reading or handling the response is printed and
                            // swallowed, and the activity stays open.
                            e.printStackTrace();
                        }
                    })
                    .buildWithSig()
                    .post();
        }
    }
    /**
     * Only the first call builds the dialog, so later calls reuse its first title and message. It
     * is dismissed before show so the same instance is redisplayed.
     */
    private void showMessageDialog(String title, String msg) {
        if (null == mDefaultDialog) {
            DefaultDialog.Builder mBuilder = new DefaultDialog.Builder(FaceLivenessExpActivity.this);
            mBuilder.setTitle(title)
                    .setMessage(msg)
                    .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Confirming closes the dialog and ends the liveness activity.
                            mDefaultDialog.dismiss();
                            finish();
                        }
                    });
            mDefaultDialog = mBuilder.create();
            mDefaultDialog.setCancelable(true);
        }
        mDefaultDialog.dismiss();
        mDefaultDialog.show();
    }
    /**
     * Blocking upload of one local file to OSS; here it is only called from an IO worker, and it
     * reports through the callback before returning.
     */
    protected void syncUploadImage2Oss(String imagePath, LeftDelegate.OssCallBack ossCallBack) {
        LeftDelegate.OssResult result = new LeftDelegate.OssResult();

        try {
            // The key is built from "app_image/", the date from stampToDate, the stored user id, the
            // current millis and ".png".
            String NetImagepath = "app_image/" + DateUitl.stampToDate(System.currentTimeMillis() + "") + "/" + LeftPreference.getCustomAppProfile("userid") + System.currentTimeMillis() + ".png";
            // The local file at imagePath is the upload source, stored under the key built above.
            PutObjectRequest put = new PutObjectRequest("example-bucket", NetImagepath, imagePath);
            // set crc flag
            put.setCRC64(OSSRequest.CRC64Config.YES);
            PutObjectResult putObjectResult = LeftDelegate.getOss().putObject(put);
            // A URL is produced only when putObject returns a result. The expiry argument is 30 *
            // 60 = 1800, which the OSS SDK reads as seconds, so half an hour.
            if (putObjectResult != null) {
                result.url = LeftDelegate.getOss().presignConstrainedObjectURL(put.getBucketName(),
                        put.getObjectKey(), 30 * 60);
            }
        } catch (Exception e) {
            LogUtil.e("OssUpload",  e.getMessage());
            // An exception leaves url empty and records its message for onFailure.
            result.msg = e.getMessage();
        }
        // Success requires a non-empty url. A null put result with no exception reaches onFailure
        // with a null message.
        if (!TextUtils.isEmpty(result.url)) {
            if (ossCallBack != null) {
                ossCallBack.onSuccess(result.url);
            }
        } else {
            if (ossCallBack != null) ossCallBack.onFailure(result.msg);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
    /**
     * 保存用户个人信息
     */
    protected void saveUserInfo(JSONObject dataObject) {
        // Copies each listed field from the login response into the stored profile under the same
        // key name. Only the login_face success path calls this.
        LeftPreference.addCustomAppProfile("token", dataObject.getString("token"));
        LeftPreference.addCustomAppProfile("userid", dataObject.getString("userid"));
        LeftPreference.addCustomAppProfile("username", dataObject.getString("username"));
        LeftPreference.addCustomAppProfile("face", dataObject.getString("face"));
        LeftPreference.addCustomAppProfile("is_member", dataObject.getString("is_member"));
        LeftPreference.addCustomAppProfile("regip", dataObject.getString("regip"));
        LeftPreference.addCustomAppProfile("regtime", dataObject.getString("regtime"));
        LeftPreference.addCustomAppProfile("lastloginip", dataObject.getString("lastloginip"));
        LeftPreference.addCustomAppProfile("lastlogintime", dataObject.getString("lastlogintime"));
        LeftPreference.addCustomAppProfile("logintimes", dataObject.getString("logintimes"));
        LeftPreference.addCustomAppProfile("status", dataObject.getString("status"));
        LeftPreference.addCustomAppProfile("is_hi", dataObject.getString("is_hi"));
        LeftPreference.addCustomAppProfile("age", dataObject.getString("age"));
        LeftPreference.addCustomAppProfile("sex", dataObject.getString("sex"));
        LeftPreference.addCustomAppProfile("wx_number", dataObject.getString("wx_number"));
        LeftPreference.addCustomAppProfile("is_face", dataObject.getString("is_face"));
        LeftPreference.addCustomAppProfile("is_auth", dataObject.getString("is_auth"));
        LeftPreference.addCustomAppProfile("is_video", dataObject.getString("is_video"));
        LeftPreference.addCustomAppProfile("is_block", dataObject.getString("is_block"));
        LeftPreference.addCustomAppProfile("is_house", dataObject.getString("is_house"));
        LeftPreference.addCustomAppProfile("is_cart", dataObject.getString("is_cart"));
        LeftPreference.addCustomAppProfile("im_name", dataObject.getString("im_name"));
        LeftPreference.addCustomAppProfile("im_pwd", dataObject.getString("im_pwd"));
        LeftPreference.addCustomAppProfile("is_show", dataObject.getString("is_show"));
        LeftPreference.addCustomAppProfile("reg_address", dataObject.getString("reg_address"));
    }
}
