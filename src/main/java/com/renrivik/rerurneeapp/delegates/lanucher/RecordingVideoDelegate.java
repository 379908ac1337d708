/*
 * Records a video with a JCameraView, uploads the file through the inherited OSS upload helper,
 * and then shows a dialog with two choices that each post the uploaded URL to the server. The
 * "type" argument passed to newInstance decides which endpoint each choice reaches. Either
 * "dynamic/upload-video" is called through DynamicDisplay, or "my/video" is called through
 * ReviewAndDisplay. videoPath carries the uploaded URL from the upload callback to both posting
 * methods. baseDialogUtils is created after a short delay and is dismissed by every server
 * callback, each of which then replaces this screen with MainDelegate.
 */
package com.renrivik.rerurneeapp.delegates.lanucher;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.cjt2325.cameralibrary.state.CameraMachine;
import com.renrivik.jo3.core.app.Left;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.net.callback.IError;
import com.renrivik.jo3.core.net.callback.IFailure;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.jo3.core.util.LogUtil;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.delegates.main.MainDelegate;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.config.MDialogConfig;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class RecordingVideoDelegate extends LeftDelegate {
    @BindView(R.id.jcameraview)
    JCameraView jcameraview;

    /**
     * Copied from the "type" argument in onBindView. The dialog buttons compare it with "1" and
     * "2" to pick an endpoint.
     */
    String videotype;
    /**
     * Holds the remote URL returned by the upload, not the local recording path. Both
     * DynamicDisplay and ReviewAndDisplay send it.
     */
    private String videoPath;
    /**
     * Assigned only inside the delayed runnable after a successful upload. Every success, error
     * and failure callback of the two posting methods dismisses it.
     */
    private BaseDialogUtils baseDialogUtils;
    /**
     * Kept from onAttach because setJcameraview needs it for the cache directory and the dialog.
     */
    private Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_record_video;
    }


    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        // Expects the arguments built by newInstance. The same "type" value is read again in
        // ReviewAndDisplay.
        videotype = getArguments().getString("type");
        setJcameraview();
    }

    /**
     * Configures the camera view. Recordings are saved in a "JCamera" folder under the external
     * cache directory, and the upload flow is attached to the record callback.
     */
    public void setJcameraview() {
        //设置视频保存路径
        jcameraview.setSaveVideoPath(mActivity.getExternalCacheDir().getPath() + File.separator + "JCamera");
        //设置视频质量
        jcameraview.setMediaQuality(2000000);
        jcameraview.setJCameraLisenter(new JCameraListener() {
            // Still captures are ignored; only recordings go on to upload.
            @Override
            public void captureSuccess(Bitmap bitmap) {
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                //获取视频路径
                if (!url.isEmpty()) {
                    // Runs only for a non-empty recording path. The progress dialog cannot be
                    // closed by touching outside, so it stays up until the upload callback
                    // dismisses it.
                    MDialogConfig mDialogConfig = new MDialogConfig.Builder()
                            .isCanceledOnTouchOutside(false)
                            .build();
                    MProgressDialog.showProgress(getActivity(), "上传中....", mDialogConfig);
                    asyncUploadVideo2Oss(url, new LeftDelegate.OssCallBack() {
                        @Override
                        public void onSuccess(String url) {
                            MProgressDialog.dismissProgress();
                            LogUtil.e("uploader", "url:" + url);
                            videoPath = url;
                            // An empty upload result dismisses the progress dialog and shows no
                            // choice dialog, so the user stays on the camera.
                            if (!videoPath.isEmpty()) {
                                MProgressDialog.dismissProgress();
                                // The choice dialog is built on the Left handler 300 ms after the
                                // upload finishes.
                                Left.getHandler().postDelayed(() -> baseDialogUtils = new BaseDialogUtils(mActivity, R.layout.dialog_video_conver) {
                                    @Override
                                    protected boolean convert(Holder holder) {
                                        TextView tv_show = (TextView) holder.getView(R.id.tv_show);
                                        tv_show.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The button for "1" and the type are both checked.
                                                // If videotype is "1", this button posts to
                                                // dynamic/upload-video with type "1", and tv_shenhe
                                                // posts to my/video with type "2".
                                                if (videotype.isEmpty()) {
                                                    toast("失败");
                                                } else {
                                                    if ("1".equals(videotype)) {
                                                        DynamicDisplay("1");
                                                    } else {
                                                        ReviewAndDisplay("1");
                                                    }
                                                }
                                            }
                                        });
                                        TextView tv_shenhe = (TextView) holder.getView(R.id.tv_shenhe);
                                        tv_shenhe.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (videotype.isEmpty()) {
                                                    toast("失败");
                                                } else {
                                                    // This mirrors tv_show. Only a videotype of "2"
                                                    // sends this button to DynamicDisplay; any other
                                                    // non-empty value goes to ReviewAndDisplay with "2".
                                                    if ("2".equals(videotype)) {
                                                        DynamicDisplay("2");
                                                    } else {
                                                        ReviewAndDisplay("2");
                                                    }
                                                }
                                            }
                                        });
                                        return false;
                                    }
                                }, 300);
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            // On upload failure, the server message is shown and the screen stays
                            // on the camera, with no dialog and videoPath unchanged.
                            MProgressDialog.dismissProgress();
                            toast(msg);
                        }
                    });

                }
            }
        });
        // Forwards the view's confirm and cancel events to its CameraMachine. Cancel passes the
        // preview's surface holder together with the time value the view reports.
        jcameraview.setOnCofimAndcancleListener(new JCameraView.onCofimAndcancleListener() {

            @Override
            public void oncofim(CameraMachine mCameraMachine) {
                mCameraMachine.confirm();
            }

            @Override
            public void onCancle(CameraMachine mCameraMachine, VideoView mVideoView, float mSecondTime) {
                mCameraMachine.cancle(mVideoView.getHolder(), mSecondTime);
            }
        });
    }

    /**
     * Stores type under the "type" key that onBindView and ReviewAndDisplay read.
     */
    public static RecordingVideoDelegate newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        RecordingVideoDelegate fragment = new RecordingVideoDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 视频审核展示
     */
    private void ReviewAndDisplay(String type) {
        // Sends the uploaded URL under "video". DynamicDisplay uses "url" for the same value.
        HashMap<String, Object> paramss = new HashMap<>();
        paramss.put("video", videoPath);
        paramss.put("type", type);
        RestClient.builder()
                .url("my/video")
                .params(paramss)
                .success(responnse -> {
                    Log.i("success", "onError: " + responnse);
                    JSONObject object = JSONObject.parseObject(responnse);
                    // Reads the same argument as videotype. All three branches dismiss the dialog
                    // and open MainDelegate; only a value other than empty or "home" also toasts
                    // the server's "msg".
                    String fromPage = getArguments().getString("type");
                    if (TextUtils.isEmpty(fromPage)) {
                        baseDialogUtils.dismiss();
                        getSupportDelegate().startWithPop(new MainDelegate());
                    } else if ("home".equals(fromPage)) {
                        baseDialogUtils.dismiss();
                        getSupportDelegate().startWithPop(new MainDelegate());
                    } else {
                        toast(object.getString("msg"));
                        baseDialogUtils.dismiss();
                        getSupportDelegate().startWithPop(new MainDelegate());
                    }
                    // Only a success response posts the "TaskDelegate" string on the default
                    // EventBus. Error and failure still leave for MainDelegate without posting.
                    EventBus.getDefault().post("TaskDelegate");
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        toast(msg);
                        Log.i("onError", "onError: ");
                        baseDialogUtils.dismiss();
                        getSupportDelegate().startWithPop(new MainDelegate());
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        Log.i("onfailure", "onFailure: ");
                        baseDialogUtils.dismiss();
                        getSupportDelegate().startWithPop(new MainDelegate());
                    }
                })
                .buildWithSig()
                .post();
    }

    /**
     * 动态展示
     */
    private void DynamicDisplay(String type) {
        // Posts the uploaded URL under "url" to the dynamic endpoint. Success, error and failure
        // all close the dialog and replace this screen with MainDelegate.
        HashMap<String, Object> paramss = new HashMap<>();
        paramss.put("url", videoPath);
        paramss.put("type", type);
        RestClient.builder()
                .url("dynamic/upload-video")
                .params(paramss)
                .success(responnse -> {
                    Log.i("success", "onError: " + responnse);
                    toast("上传成功");
                    baseDialogUtils.dismiss();
                    getSupportDelegate().startWithPop(new MainDelegate());
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        toast(msg);
                        Log.i("onError", "onError: ");
                        baseDialogUtils.dismiss();
                        getSupportDelegate().startWithPop(new MainDelegate());
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        Log.i("onfailure", "onFailure: ");
                        baseDialogUtils.dismiss();
                        getSupportDelegate().startWithPop(new MainDelegate());
                    }
                })
                .buildWithSig()
                .post();
    }

}
