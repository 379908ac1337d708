/*
 * Base fragment that gathers shared screen helpers: uploading images and video to Alibaba OSS,
 * signing request parameters, hiding the soft keyboard, runtime permission prompts, image-pick
 * dialogs and Umeng event reporting. The pick dialogs configure the ImagePicker singleton, store
 * the caller's listener in mImageUploadListener and, once permission is granted, start
 * ImageGridActivity with IMAGE_PICKER or REQUEST_CODE_SELECT. onActivityResult then takes the
 * first picked item, reports its local path and passes it to setOssManager, which compresses,
 * uploads and reports the public URL. Every upload path builds a fresh client through getOss and
 * names the object by a date folder, the user id and the current millis. onActivityCreated must
 * run before hideSoftKeyboard, because it sets inputMethodManager.
 */
package com.renrivik.rerurneeapp.basedelegates;

import android.net.Uri;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renrivik.common.imagepicker.ImagePicker;
import com.renrivik.common.imagepicker.bean.ImageItem;
import com.renrivik.common.imagepicker.ui.ImageGridActivity;
import com.renrivik.common.imagepicker.util.BitmapUtil;
import com.renrivik.common.utils.JobWorker;
import com.renrivik.jo3.core.CoreContext;
import com.renrivik.jo3.core.app.ConfigKeys;
import com.renrivik.jo3.core.app.Left;
import com.renrivik.jo3.core.net.RestClentBuilder;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.jo3.core.util.DateUitl;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.jo3.core.util.LogUtil;
import com.renrivik.jo3.core.util.MD5;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.web.WebDelegateImpl;
import com.renrivik.rerurneeapp.util.GlideUtils.GlideApp;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.config.MDialogConfig;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract base for the app's fragments; subclasses get the upload, permission and dialog helpers
 * below on top of BaseDelegate.
 */
public abstract class LeftDelegate extends BaseDelegate {
    public static final String FROM_PAGE = "from_page";
    public WebDelegateImpl webDelegate;
    protected InputMethodManager inputMethodManager;

    /**
     * Unchecked cast to whatever type the caller assigns to: a parent of another type fails with
     * ClassCastException at that assignment, and a fragment that is not a child gets null.
     */
    public <T extends LeftDelegate> T getParentDelegate() {
        return (T) getParentFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the concrete subclass name under the tag "Fragment" on every resume, which shows
        // which screen is in front.
        LogUtil.d("Fragment", getClass().getName());
    }

    /**
     * Builds a new OSS client on each call rather than caching one. The credentials provider
     * fetches its token from the configured OSS_TOKEN_URL, and the endpoint also comes from
     * configuration.
     */
    public static OSS getOss() {
        OSSCredentialProvider credentialProvider = new OSSAuthCredentialsProvider(Left.getConfiguration(ConfigKeys.OSS_TOKEN_URL));
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        String endpoint = Left.getConfiguration(ConfigKeys.OSS_ENDPOINT);
        // An endpoint given by IP (as the stand-in server's) is sent with its host as the Host header.
        conf.setIpWithHeader(Uri.parse(endpoint).getHost());
        // Uses the application-wide context from CoreContext rather than this fragment's activity.
        OSS oss = new OSSClient(CoreContext.getContext(), endpoint, credentialProvider, conf);
        // Turns on the SDK's logging again each time a client is built.
        OSSLog.enableLog();
        return oss;
    }

    /**
     * Builds a request signature. It copies the parameters, sorts them by key, skips "__ts",
     * URL-encodes each value as UTF-8, joins the pairs with "&", then takes MD5 of seconds plus
     * Appkey plus that string. Example: {b:"x y", a:1} at ts 100 hashes "100" + Appkey +
     * "a=1&b=x+y".
     */
    public String getsignature(HashMap<String, Object> parameter) {
        // Seconds, not milliseconds; two calls within the same second with the same parameters
        // give the same signature.
        long ts = System.currentTimeMillis() / 1000;

        String Appkey = RestClentBuilder.Appkey;
        Map<String, Object> map = new HashMap<String, Object>();
        // Works on a copy, so the caller's map is not reordered or changed.
        map.putAll(parameter);
        String sig = "";
        List<Map.Entry<String, Object>> list = new ArrayList<Map.Entry<String, Object>>(map.entrySet());
        // Plain String.compareTo ordering, so keys sort by character code: "B" comes before "a",
        // and "a10" before "a2".
        Collections.sort(list, new Comparator<Map.Entry<String, Object>>() {
            @Override
            public int compare(Map.Entry<String, Object> o1, Map.Entry<String, Object> o2) {
                return String.valueOf(o1.getKey()).compareTo(o2.getKey());
            }
        });
        for (Map.Entry<String, Object> mapping : list) {
            try {
                // A "__ts" entry is left out of the signed string even when the caller supplies
                // one.
                if (mapping.getKey().equals("__ts")) {
                    continue;
                }
                // String.valueOf turns a null value into "null", and URLEncoder uses form
                // encoding, so a space becomes "+" rather than "%20".
                sig = sig + "&" + mapping.getKey() + "=" + URLEncoder.encode(String.valueOf(mapping.getValue()), "utf-8");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // substring(1) drops the leading "&" of the first pair. An empty map signs just the
        // timestamp and Appkey.
        return MD5.md5(ts + Appkey + (sig.isEmpty() ? sig : sig.substring(1)));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cached for hideSoftKeyboard; the fragment must be attached to _mActivity at this point.
        inputMethodManager = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 隐藏键盘
     */
    protected void hideSoftKeyboard() {
        // softInputMode packs state and adjust flags together, so this comparison only matches
        // when the whole value equals SOFT_INPUT_STATE_HIDDEN; any other combination goes on to
        // hide.
        if (_mActivity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            // A window token is needed to hide the keyboard; with no focused view nothing is done.
            if (_mActivity.getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(_mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * 异步上传视频到oss
     */
    protected void asyncUploadVideo2Oss(String videoPath, OssCallBack ossCallBack) {
        // Runs the blocking upload in doInBackground on JobWorker's IO pool. The OssResult it
        // returns is what onComplete receives.
        JobWorker.submit_IO(new JobWorker.Task<OssResult>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public OssResult doInBackground() {
                OssResult result = new OssResult();
                try {
                    // 构造上传请求。
                    String NetVidiopath = "yueyuan_video/" + DateUitl.stampToDate(System.currentTimeMillis() + "") + "/" + LeftPreference.getCustomAppProfile("userid") + System.currentTimeMillis() + ".mp4";
                    PutObjectRequest put = new PutObjectRequest("yueyuan-bucket", NetVidiopath, videoPath);
                    // 开启CRC校验。
                    put.setCRC64(OSSRequest.CRC64Config.YES);
                    // Blocking call; client or service errors are thrown and land in the catch
                    // below.
                    PutObjectResult putResult = getOss().putObject(put);
                    if (putResult != null) {
                        // A second client is built just to form the object's public URL from
                        // bucket and key; no request is made to the server for this.
                        result.url = getOss().presignPublicObjectURL(put.getBucketName(), put.getObjectKey());
                    }
                } catch (Exception e){
                    LogUtil.e("liuwei",e.getMessage());
                    // getMessage can be null, in which case onFailure receives null.
                    result.msg = e.getMessage();
                }

                return result;
            }

            @Override
            public void onComplete(OssResult result) {
                // Success is judged only by a non-empty url; an empty result goes to onFailure. A
                // null ossCallBack makes the upload fire-and-forget.
                if (!TextUtils.isEmpty(result.url)) {
                    if (ossCallBack != null) {
                        ossCallBack.onSuccess(result.url);
                    }
                } else {
                    if (ossCallBack != null) {
                        ossCallBack.onFailure(result.msg);
                    }
                }
            }


        });

    }

    /**
     * 异步上传图片到OSS工具类
     *
     * @param imagePath
     */
    protected void asyncUploadImage2Oss(String imagePath, OssCallBack ossCallBack) {
        // Same flow as the video upload, but under "yueyuan_image/" with a ".png" name, and
        // without an onStart override.
        JobWorker.submit_IO(new JobWorker.Task<OssResult>() {

            @Override
            public OssResult doInBackground() {
                OssResult result = new OssResult();
                try {
                    String NetImagepath = "yueyuan_image/" + DateUitl.stampToDate(System.currentTimeMillis() + "") + "/" + LeftPreference.getCustomAppProfile("userid") + System.currentTimeMillis() + ".png";
                    PutObjectRequest put = new PutObjectRequest("yueyuan-bucket", NetImagepath, imagePath);
                    // 开启CRC校验。
                    put.setCRC64(OSSRequest.CRC64Config.YES);
                    PutObjectResult putResult = getOss().putObject(put);
                    if (putResult != null) {
                        result.url = getOss().presignPublicObjectURL(put.getBucketName(), put.getObjectKey());
                    }
                } catch (Exception e){
                    LogUtil.e("liuwei",e.getMessage());
                    result.msg = e.getMessage();
                }
                return result;
            }

            @Override
            public void onComplete(OssResult result) {
                if (!TextUtils.isEmpty(result.url)) {
                    if (ossCallBack != null) {
                        ossCallBack.onSuccess(result.url);
                    }
                } else {
                    if (ossCallBack != null) {
                        ossCallBack.onFailure(result.msg);
                    }
                }
            }


        });

    }

    /**
     * 同步上传图片到OSS工具类(注：调用必须放在子线程中)
     *
     * @param imagePath
     */
    protected void syncUploadImage2Oss(String imagePath, OssCallBack ossCallBack) {
        // Runs entirely on the calling thread, and the callback is invoked on that same thread, so
        // UI work inside it must be posted to the main thread.
        OssResult result = new OssResult();
        try {
            String NetImagepath = "yueyuan_image/" + DateUitl.stampToDate(System.currentTimeMillis() + "") + "/" + LeftPreference.getCustomAppProfile("userid") + System.currentTimeMillis() + ".png";
            PutObjectRequest put = new PutObjectRequest("yueyuan-bucket", NetImagepath, imagePath);
            // 开启CRC校验。
            put.setCRC64(OSSRequest.CRC64Config.YES);
            PutObjectResult putResult = getOss().putObject(put);
            if (putResult != null) {
                result.url = getOss().presignPublicObjectURL(put.getBucketName(), put.getObjectKey());
            }
        } catch (Exception e) {
            LogUtil.e("liuwei", e.getMessage());
            result.msg = e.getMessage();
        }

        // Same outcome rule as the async variants: a non-empty url means success, anything else
        // calls onFailure with the exception message or null.
        if (!TextUtils.isEmpty(result.url)) {
            if (ossCallBack != null) {
                ossCallBack.onSuccess(result.url);
            }
        } else {
            if (ossCallBack != null) {
                ossCallBack.onFailure(result.msg);
            }
        }

    }

    /**
     * When every listed permission is already held, the callback runs at once and no dialog is
     * built. Otherwise a note dialog carrying msg is built and the runtime request starts; a grant
     * or a denial both dismiss the note before calling back. onCancel is not invoked by this
     * method.
     */
    public void showPermissionNoteDialog(String msg, final PermissionIsAllowCallback callback, String... permission) {
        if (AndPermission.hasPermissions(this, permission)) {
            callback.onHasPermissionHandle();
            return;
        }
        final BaseDialogUtils dialogUtils = new BaseDialogUtils(_mActivity, R.layout.dialog_confirm_cancel_title_layout, R.style.anim_panel_up_from_top) {
            @Override
            protected boolean convert(Holder holder) {
                holder.setText(R.id.tv_content, msg);
                return false;
            }
        };
        AndPermission.with(_mActivity)
                .runtime()
                .permission(permission)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        dialogUtils.dismiss();
                        callback.onHasPermissionHandle();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        dialogUtils.dismiss();
                        callback.onNoPermissionHandle();
                    }
                })
                .start();
    }

    /**
     * Result of showPermissionNoteDialog: granted, denied, or cancelled.
     */
    public interface PermissionIsAllowCallback {
        void onHasPermissionHandle();

        void onNoPermissionHandle();

        void onCancel();
    }


    /**
     * Request code for the gallery pick; REQUEST_CODE_SELECT is used for the camera.
     * onActivityResult handles both the same way.
     */
    public static final int IMAGE_PICKER = 1012;
    public static final int REQUEST_CODE_SELECT = 1011;

    /**
     * Shortcut to the five-argument showPicDialog with output size 0×0 and cropping off.
     */
    public void showPicDialog(boolean info, IImageUploadListener listener) {
        showPicDialog(0, 0, false, info, listener);
    }

    /**
     * Holds the listener from the most recent show call; every dialog overwrites it, and
     * onActivityResult and setOssManager report to it.
     */
    protected IImageUploadListener mImageUploadListener;


    /**
     * Sets up the ImagePicker singleton, which persists for later pickers: a square focus box as
     * wide as the screen, output size width×height, and cropping. It then shows the upload dialog.
     */
    public void showHeadDialog(int width, int height, boolean crop, boolean info, IImageUploadListener listener) {
        mImageUploadListener = listener;
        DisplayMetrics outMetrics = new DisplayMetrics();
        _mActivity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int widthPixels = outMetrics.widthPixels;
        ImagePicker.getInstance().setFocusHeight(widthPixels);
        ImagePicker.getInstance().setFocusWidth(widthPixels);
        ImagePicker.getInstance().setOutPutX(width);
        ImagePicker.getInstance().setOutPutY(height);
        ImagePicker.getInstance().setCrop(crop);
        new BaseDialogUtils(_mActivity, R.layout.dialog_recommend_upload) {
            @Override
            protected boolean convert(Holder holder) {

                // Tapping the dimmed background closes the dialog.
                holder.getView(R.id.v_background).setOnClickListener(v -> dismiss());
                TextView paizhao = holder.getView(R.id.tv_camera);
                TextView congxiangcexuanze = holder.getView(R.id.tv_gallery);
                TextView cancle = holder.getView(R.id.tv_cancel);
                // Camera option: close this dialog, then ask for CAMERA and start
                // ImageGridActivity with the TAKE extra set, so the result comes back as
                // REQUEST_CODE_SELECT.
                paizhao.setOnClickListener(v -> {
                    dismiss();
                    showPermissionNoteDialog(getString(R.string.string_xiangji_permission_note), new PermissionIsAllowCallback() {
                        @Override
                        public void onHasPermissionHandle() {
                            Intent intent = new Intent(_mActivity, ImageGridActivity.class);
                            intent.putExtra("TAKE", true);
                            startActivityForResult(intent, REQUEST_CODE_SELECT);
                        }

                        @Override
                        public void onNoPermissionHandle() {
                            // On denial the hosting activity shows its missing-permission dialog.
                            getProxyActivity().showMissingPermissionDialog();
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, Manifest.permission.CAMERA);

                });
                cancle.setOnClickListener(v -> dismiss());
                // Gallery option: asks for WRITE_EXTERNAL_STORAGE, and the result comes back as
                // IMAGE_PICKER.
                congxiangcexuanze.setOnClickListener(v -> {
                    dismiss();
                    showPermissionNoteDialog(getString(R.string.string_xiangce_permission_note), new PermissionIsAllowCallback() {
                        @Override
                        public void onHasPermissionHandle() {
                            Intent intent = new Intent(_mActivity, ImageGridActivity.class);
                            startActivityForResult(intent, IMAGE_PICKER);
                        }

                        @Override
                        public void onNoPermissionHandle() {
                            getProxyActivity().showMissingPermissionDialog();
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                });
                return false;
            }
        };
    }

    /**
     * 上传照片弹窗
     */
    public void showHeadDialogReject(String title, IImageUploadListener listener, OnDialogDismiss onDialogDismiss) {
        mImageUploadListener = listener;
        DisplayMetrics outMetrics = new DisplayMetrics();
        _mActivity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int widthPixels = outMetrics.widthPixels;
        ImagePicker.getInstance().setFocusHeight(widthPixels);
        ImagePicker.getInstance().setFocusWidth(widthPixels);
        ImagePicker.getInstance().setOutPutX(1000);
        ImagePicker.getInstance().setOutPutY(1000);
        ImagePicker.getInstance().setCrop(true);
        new BaseDialogUtils(_mActivity, R.layout.layout_face_no_pass) {
            @Override
            protected boolean convert(Holder holder) {
                // With an empty title the layout's own title text stays.
                if (!TextUtils.isEmpty(title)) {
                    holder.setText(R.id.tv_title, title);
                }
                CircleImageView iv_head = holder.getView(R.id.iv_head);
                TextView paizhao = holder.getView(R.id.tv_camera);
                TextView congxiangcexuanze = holder.getView(R.id.tv_gallery);
                AppCompatImageView cancle = holder.getView(R.id.tv_cancel);
                // Loads the "face" value saved in the profile preferences, with the default head
                // drawable shown while loading or when nothing loads.
                Glide.with(_mActivity)
                        .load(LeftPreference.getCustomAppProfile("face"))
                        .apply(new RequestOptions().placeholder(R.drawable.ic_default_head))
                        .into(iv_head);
                // As in showHeadDialog, dismiss runs before the permission flow, so the
                // onDialogDismiss callback fires before the picker starts.
                paizhao.setOnClickListener(v -> {
                    dismiss();
                    showPermissionNoteDialog(getString(R.string.string_xiangji_permission_note), new PermissionIsAllowCallback() {
                        @Override
                        public void onHasPermissionHandle() {
                            Intent intent = new Intent(_mActivity, ImageGridActivity.class);
                            intent.putExtra("TAKE", true);
                            startActivityForResult(intent, REQUEST_CODE_SELECT);
                        }

                        @Override
                        public void onNoPermissionHandle() {
                            getProxyActivity().showMissingPermissionDialog();
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, Manifest.permission.CAMERA);

                });
                cancle.setOnClickListener(v -> dismiss());
                congxiangcexuanze.setOnClickListener(v -> {
                    dismiss();
                    showPermissionNoteDialog(getString(R.string.string_xiangce_permission_note), new PermissionIsAllowCallback() {
                        @Override
                        public void onHasPermissionHandle() {
                            Intent intent = new Intent(_mActivity, ImageGridActivity.class);
                            startActivityForResult(intent, IMAGE_PICKER);
                        }

                        @Override
                        public void onNoPermissionHandle() {
                            getProxyActivity().showMissingPermissionDialog();
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                });
                return false;
            }

            // Every call to dismiss, whether from the close icon or from either picker option,
            // notifies onDialogDismiss when one was given.
            @Override
            public void dismiss() {
                super.dismiss();
                if (onDialogDismiss != null) {
                    onDialogDismiss.onDismiss();
                }

            }
        };
    }

    /**
     * Same picker setup as showHeadDialog, with a top-sheet layout, a hint section that info shows
     * or hides, and tapping anywhere on layout_parent to close.
     */
    public void showPicDialog(int width, int height, boolean crop, boolean info, IImageUploadListener listener) {
        mImageUploadListener = listener;
        DisplayMetrics outMetrics = new DisplayMetrics();
        _mActivity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int widthPixels = outMetrics.widthPixels;
        ImagePicker.getInstance().setFocusHeight(widthPixels);
        ImagePicker.getInstance().setFocusWidth(widthPixels);
        ImagePicker.getInstance().setOutPutX(width);
        ImagePicker.getInstance().setOutPutY(height);
        ImagePicker.getInstance().setCrop(crop);
        new BaseDialogUtils(_mActivity, R.layout.dialog_image_select_top) {
            @Override
            protected boolean convert(Holder holder) {

                TextView title_tv = holder.getView(R.id.title_tv);
                TextView paizhao = holder.getView(R.id.m_photo);
                TextView congxiangcexuanze = holder.getView(R.id.m_camera);
                TextView cancle = holder.getView(R.id.m_cancle);
                RelativeLayout parent = holder.getView(R.id.layout_parent);
                // info true shows layout_choose_pic_inco; false removes it from the layout with
                // GONE.
                holder.getView(R.id.layout_choose_pic_inco).setVisibility(info ? View.VISIBLE : View.GONE);
                paizhao.setOnClickListener(v -> {
                    dismiss();
                    showPermissionNoteDialog(getString(R.string.string_xiangji_permission_note), new PermissionIsAllowCallback() {
                        @Override
                        public void onHasPermissionHandle() {
                            Intent intent = new Intent(_mActivity, ImageGridActivity.class);
                            intent.putExtra("TAKE", true);
                            startActivityForResult(intent, REQUEST_CODE_SELECT);
                        }

                        @Override
                        public void onNoPermissionHandle() {
                            getProxyActivity().showMissingPermissionDialog();
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, Manifest.permission.CAMERA);

                });
                cancle.setOnClickListener(v -> dismiss());
                parent.setOnClickListener(v -> dismiss());
                congxiangcexuanze.setOnClickListener(v -> {
                    dismiss();
                    showPermissionNoteDialog(getString(R.string.string_xiangce_permission_note), new PermissionIsAllowCallback() {
                        @Override
                        public void onHasPermissionHandle() {
                            Intent intent = new Intent(_mActivity, ImageGridActivity.class);
                            startActivityForResult(intent, IMAGE_PICKER);
                        }

                        @Override
                        public void onNoPermissionHandle() {
                            getProxyActivity().showMissingPermissionDialog();
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE);


                });
                return false;
            }
        };
    }

    /**
     * Set while the six-argument showPicDialog dialog is open; the dismiss listener clears it so
     * the dialog can be shown again.
     */
    private boolean picDialogIsShow;

    public void showPicDialog(String titleStr, int width, int height, boolean crop, boolean info, IImageUploadListener listener) {
        mImageUploadListener = listener;
        DisplayMetrics outMetrics = new DisplayMetrics();
        _mActivity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int widthPixels = outMetrics.widthPixels;
        ImagePicker.getInstance().setFocusHeight(widthPixels);
        ImagePicker.getInstance().setFocusWidth(widthPixels);
        ImagePicker.getInstance().setOutPutX(width);
        ImagePicker.getInstance().setOutPutY(height);
        ImagePicker.getInstance().setCrop(crop);
        // This check runs after the listener and ImagePicker settings are updated, so a repeated
        // call while the dialog is open still changes them; only a second dialog is skipped.
        if (picDialogIsShow) {
            return;
        }
        picDialogIsShow = true;
        new BaseDialogUtils(_mActivity, R.layout.dialog_image_select_top) {

            @Override
            protected boolean convert(BaseDialogUtils.Holder holder) {
                TextView title_tv = holder.getView(R.id.title_tv);
                TextView paizhao = holder.getView(R.id.m_photo);
                TextView congxiangcexuanze = holder.getView(R.id.m_camera);
                TextView cancle = holder.getView(R.id.m_cancle);
                RelativeLayout parent = holder.getView(R.id.layout_parent);
                if (!TextUtils.isEmpty(titleStr)) {
                    title_tv.setText(titleStr);
                }
                holder.getView(R.id.layout_choose_pic_inco).setVisibility(info ? View.VISIBLE : View.GONE);
                paizhao.setOnClickListener(v -> {
                    // Here the permission flow starts before dismiss, the reverse of the other
                    // dialogs.
                    showPermissionNoteDialog(getString(R.string.string_xiangji_permission_note), new PermissionIsAllowCallback() {
                        @Override
                        public void onHasPermissionHandle() {
                            Intent intent = new Intent(_mActivity, ImageGridActivity.class);
                            intent.putExtra("TAKE", true);
                            startActivityForResult(intent, REQUEST_CODE_SELECT);
                        }

                        @Override
                        public void onNoPermissionHandle() {
                            getProxyActivity().showMissingPermissionDialog();
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, Manifest.permission.CAMERA);
                    dismiss();
                });
                cancle.setOnClickListener(v -> dismiss());
                parent.setOnClickListener(v -> dismiss());
                congxiangcexuanze.setOnClickListener(v -> {
                    showPermissionNoteDialog(getString(R.string.string_xiangce_permission_note), new PermissionIsAllowCallback() {
                        @Override
                        public void onHasPermissionHandle() {
                            Intent intent = new Intent(_mActivity, ImageGridActivity.class);
                            startActivityForResult(intent, IMAGE_PICKER);
                        }

                        @Override
                        public void onNoPermissionHandle() {
                            getProxyActivity().showMissingPermissionDialog();
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    dismiss();
                });
                return false;
            }
        }.setOnDismissListener(dialog -> picDialogIsShow = false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1004 is handled; any other code, including a cancelled pick, is ignored
        // without a message.
        if (resultCode == 1004) {
            // With result 1004, a missing intent or a request code other than the two picker codes
            // ends in the "no data" toast below.
            if (null != data && (requestCode == IMAGE_PICKER || requestCode == REQUEST_CODE_SELECT)) {
                // Only the first selected item is used. The listener receives its local path
                // before the upload begins.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (null != images && images.size() > 0) {
                    String filePath = images.get(0).path;
                    if (mImageUploadListener != null) {
                        mImageUploadListener.onTakePictureResult(filePath);
                    }
                    setOssManager(filePath);
                }
            } else {
                toast("没有数据");
            }
        }
    }

    /**
     * 调取文件压缩上传至OSS服务器
     *
     * @param filePath 文件路径
     */
    private void setOssManager(String filePath) {
        // Returns before showing progress when the activity is closing or there is no path, so no
        // listener call happens.
        if (_mActivity.isFinishing() || TextUtils.isEmpty(filePath)) {
            return;
        }

        MDialogConfig mDialogConfig = new MDialogConfig.Builder()
                .isCanceledOnTouchOutside(false)
                .build();
        // The progress dialog cannot be closed by tapping outside; each outcome path below
        // dismisses it on the UI thread.
        MProgressDialog.showProgress(_mActivity, "上传中....", mDialogConfig);
        // Compression and request building run on an IO thread because of subscribeOn.
        Observable.just(filePath).map(s -> {
            //压缩图片
            byte[] bytes = BitmapUtil.compressBitmap(filePath);

            // RxJava 2 does not allow map to return null; it signals a NullPointerException
            // instead. So a failed compression ends in the error handler at the end, which reports
            // an empty URL.
            if (bytes == null) {
                return null;
            }

            // The key is folder by date stamp, then the user id followed by the current millis. With
            // user id "5" at 1000 ms the name is "51000.png". The same user uploading twice in
            // the same millisecond would reuse a name.
            String remoteFileName = "yueyuan_image/" + DateUitl.stampToDate(System.currentTimeMillis() + "") + "/" + LeftPreference.getCustomAppProfile("userid") + System.currentTimeMillis() + ".png";
            //1 在控制台创建的OSS存储空间
            //2 OSS中的文件名字
            //3 压缩后的图片数据
            PutObjectRequest put = new PutObjectRequest("yueyuan-bucket", remoteFileName, bytes);
            // 开启CRC校验。
            put.setCRC64(OSSRequest.CRC64Config.YES);
            // This request uploads the compressed bytes held in memory rather than reading the
            // original file.
            return put;
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(put -> {
            if (put != null) {
                // The SDK calls back on its own thread, which is why both outcomes switch to
                // runOnUiThread before touching the dialog or the listener.
                getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        // Builds a fresh client again to form the public URL of the uploaded key.
                        final String url = getOss().presignPublicObjectURL(request.getBucketName(), request.getObjectKey());
                        _mActivity.runOnUiThread(() -> {
                            MProgressDialog.dismissProgress();
                            // On success an empty URL only closes the progress dialog; the
                            // listener is not called.
                            if (!TextUtils.isEmpty(url)) {
                                if (mImageUploadListener != null) {
                                    mImageUploadListener.onUploadResult(url);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        _mActivity.runOnUiThread(() -> {
                            MProgressDialog.dismissProgress();
                            // Any client or service failure reaches the listener as an empty
                            // string, with no error detail.
                            if (mImageUploadListener != null) {
                                mImageUploadListener.onUploadResult("");
                            }
                        });
                    }
                });
            }
        }, throwable -> _mActivity.runOnUiThread(() -> {
            // Errors from compression or request building close the dialog and report an empty
            // string, the same as an upload failure.
            MProgressDialog.dismissProgress();
            if (mImageUploadListener != null) {
                mImageUploadListener.onUploadResult("");
            }
        }));
    }

    /**
     * onUploadResult receives the uploaded object's URL, or "" on failure. onTakePictureResult
     * receives the local file path of the pick.
     */
    public interface IImageUploadListener {
        void onUploadResult(String url);

        void onTakePictureResult(String url);
    }

    /**
     * Called from showHeadDialogReject's dialog each time it is dismissed.
     */
    public interface OnDialogDismiss {
        void onDismiss();
    }

    /**
     * 上传文件到阿里云OSS后返回的结果
     */
    public static class OssResult {
        /**
         * Set only when the upload returned a result; empty or null means failure, and msg then
         * holds the exception message, which may be null.
         */
        public String url;
        public String msg;
    }

    /**
     * Outcome of the OssCallBack-based uploads: onSuccess with the object URL, or onFailure with
     * the exception message, which may be null.
     */
    public interface OssCallBack {
        /**
         * 上传成功后返回网络图片路径
         *
         * @param url 网络图片路径
         */
        void onSuccess(String url);

        /**
         * 上传失败
         *
         * @param msg msg 失败描述
         */
        void onFailure(String msg);
    }

    /**
     * 友盟统计事件
     *
     * @param title 要上传的友盟title
     */
    public void sendMobclickAgent(String title, String keyName) {
        // One attribute under keyName, joined with underscores: USER_ID, SEX, AGE, ADDRESS. With
        // values 7, 1, 20 and x it reads "7_1_20_x".
        Map<String, String> param = new HashMap<>();//自定义参数（可选）
        param.put(keyName, USER_ID + "_" + SEX + "_" + AGE + "_" + ADDRESS);
        // Sends an Umeng custom event whose event id is title.
        MobclickAgent.onEvent(_mActivity, title, param);
    }

    //友盟统计
    public void sendMobclick(String title) {
        Map<String, String> param = new HashMap<>();//自定义参数（可选）
        // Attaches the values of SEX and TOKEN as separate event attributes.
        param.put("sex", SEX);
        param.put("token", TOKEN);

        MobclickAgent.onEvent(_mActivity, title, param);
    }

    // 获取是否需要弹弹窗
    public void getCanShowFanZha(OnFanZhaDialogDismissDo listener) {
        // Signed GET to "safety-tips/pay". Any successful response shows the dialog; the body is
        // not inspected. Failures have no handler here, so nothing is shown then.
        RestClient
                .builder()
                .url("safety-tips/pay")
                .success(response -> {
                    // The response can arrive after the user has left the screen, so the dialog is
                    // only shown while the activity and fragment are still live.
                    if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing() || isDetached()) {
                        return;
                    }
                    showFanZhaDialog(listener);
                })
                .buildWithSig()
                .get();
    }

    // 显示防诈弹窗
    private void showFanZhaDialog(OnFanZhaDialogDismissDo listener) {
        // The OK button only closes the dialog; the dismiss listener then calls listener.onDo
        // whenever the dialog is dismissed.
        new BaseDialogUtils(getActivity(), R.layout.dialog_fan_zha) {
            @Override
            protected boolean convert(BaseDialogUtils.Holder holder) {
                ImageView image = holder.getView(R.id.iv_fanzha);
                // Loads the bundled warning image through the app's generated Glide API.
                GlideApp.with(getContext()).load(R.mipmap.img_fan_zha).into(image);
                holder.getView(R.id.tv_ok).setOnClickListener(v -> dismiss());
                return false;
            }

        }.setOnDismissListener(dialogInterface -> {
            if (listener != null) {
                listener.onDo();
            }
        });
    }

    // 关闭防诈弹窗后回调
    public interface OnFanZhaDialogDismissDo {
        /**
         * Runs after the safety-tip dialog has been dismissed.
         */
        void onDo();
    }
}
