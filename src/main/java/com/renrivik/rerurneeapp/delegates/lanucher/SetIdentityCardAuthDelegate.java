/*
 * Runs the manual-review flow. The user photographs the front and back of an ID card with the OCR
 * SDK camera. Each photo is both uploaded through asyncUploadImage2Oss and recognized by OCR. Once
 * both sides have an uploaded URL and an OCR result, Continue sends the recognized fields and the
 * URLs to "my/orc-shiming". The four fields mFrontImageUrl, mBackImageUrl, mFrontCardResult and
 * mBackCardResult are shared state filled by asynchronous callbacks in any order. For that reason
 * updateContinueEnabled is called from both kinds of callback. onBindView obtains an OCR access
 * token and then initializes the native quality-control helper, which onDestroy releases. After a
 * successful submit, the screen posts "IdCardFinish" and then restarts the launcher or pops
 * itself, depending on from_page.
 */
package com.renrivik.rerurneeapp.delegates.lanucher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.activitys.LauncherActivity;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.delegates.message.ChatFragment;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class SetIdentityCardAuthDelegate extends LeftDelegate {

    /**
     * Both sides use this one camera request code. The content type in the result tells them
     * apart.
     */
    private static final int REQUEST_CODE_CAMERA = 102;

    @BindView(R.id.iv_front)
    ImageView ivFront;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.btn_continue)
    Button mBtnContinue;

    /**
     * Uploaded image URLs. Once one is set, tapping that side no longer opens the camera.
     */
    private String mBackImageUrl;
    private String mFrontImageUrl;

    /**
     * For these codes onActivityResult resolves the returned Uri to a file path and runs
     * recognition for the matching side.
     */
    private static final int REQUEST_CODE_PICK_IMAGE_FRONT = 201;
    private static final int REQUEST_CODE_PICK_IMAGE_BACK = 202;

    /**
     * Set from the OCR callback, filed by the side that the result itself reports.
     */
    private IDCardResult mFrontCardResult;
    private IDCardResult mBackCardResult;

    @Override
    public Object setLayout() {
        return R.layout.delegate_set_ocr_vertify;
    }

    @BindView(R.id.topbar_title)
    TextView mTvTitle;

    @BindView(R.id.titlebar)
    View mTopBarView;

    @BindView(R.id.tv_front_tips)
    TextView tvFrontTips;

    @BindView(R.id.tv_back_tips)
    TextView tvBackTips;

    /**
     * Starts empty. The argument read in onBindView overwrites it and can be null if the bundle
     * lacks the key.
     */
    private String mFromPage = "";

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        if (getArguments() != null) {
            mFromPage = getArguments().getString("from_page");
        }
        mTvTitle.setText("人工审核");

        // CameraNativeHelper.init needs the license that exists only after the token succeeds, so
        // it runs inside onResult. Both token failure and native-init failure are only logged.
        OCR.getInstance(_mActivity).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                Log.e("Gc", "sdk 初始化成功： " + result.toString());
                // Error codes 10, 11 and 12 map to fixed log messages. Any other code is logged as
                // its number.
                CameraNativeHelper.init(_mActivity, OCR.getInstance(_mActivity).getLicense(), (errorCode, e) -> {
                    String msg;
                    switch (errorCode) {
                        case 10:
                            msg = "加载so失败，请确保apk中存在ui部分的so";
                            break;
                        case 11:
                            msg = "授权本地质量控制token获取失败";
                            break;
                        case 12:
                            msg = "本地质量控制";
                            break;
                        default:
                            msg = String.valueOf(errorCode);
                    }
                    Log.e("Gc", "本地质量控制初始化错误，错误原因： " + msg);
                });
            }

            @Override
            public void onError(OCRError error) {
                Log.e("Gc", "sdk 初始化失败： " + error.toString());
            }
        }, _mActivity, "YOUR_OCR_API_KEY", "YOUR_OCR_SECRET_KEY");

    }

    @OnClick({R.id.layout_card_front, R.id.layout_card_back})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_card_front:
                // The camera opens only while this side has no uploaded URL.
                if (TextUtils.isEmpty(mFrontImageUrl)) {
                    Intent intent = new Intent(_mActivity, CameraActivity.class);
                    // Each side writes to its own file, so capturing one side leaves the other
                    // side's photo intact.
                    intent.putExtra("outputFilePath",
                            getSaveFile(_mActivity).getAbsolutePath());
                    intent.putExtra("nativeEnable", true);
                    // 设置本地质量控制
                    intent.putExtra("nativeEnableManual", true);
                    // The content type picks which card side the camera frames. It comes back in
                    // the result under KEY_CONTENT_TYPE.
                    intent.putExtra("contentType", "IDCardFront");
                    startActivityForResult(intent, REQUEST_CODE_CAMERA);
                }
                break;
            case R.id.layout_card_back:
                if (TextUtils.isEmpty(mBackImageUrl)) {
                    Intent intent1 = new Intent(_mActivity, CameraActivity.class);
                    intent1.putExtra("outputFilePath",
                            getBackSaveFile(_mActivity).getAbsolutePath());
                    intent1.putExtra("nativeEnable", true);
                    // 设置本地质量控制
                    intent1.putExtra("nativeEnableManual", true);
                    intent1.putExtra("contentType", "IDCardBack");
                    startActivityForResult(intent1, REQUEST_CODE_CAMERA);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 身份证识别
        if (requestCode == REQUEST_CODE_PICK_IMAGE_FRONT && resultCode == Activity.RESULT_OK) {
            // A gallery pick returns a content Uri, which getRealPathFromURI turns into a file
            // path for the upload and the OCR call.
            Uri uri = data.getData();
            String filePath = getRealPathFromURI(uri);
            recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, filePath);
        }

        if (requestCode == REQUEST_CODE_PICK_IMAGE_BACK && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            String filePath = getRealPathFromURI(uri);
            recIDCard(IDCardParams.ID_CARD_SIDE_BACK, filePath);
        }
        // For camera captures the image is the file given as outputFilePath: pic.jpg for the front
        // and pic_back.jpg for the back. A result with no content type, or an unknown one, does
        // nothing.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
                // This path belongs only to the front side. The back branch passes its own file.
                String filePath = getSaveFile(_mActivity).getAbsolutePath();
                if (!TextUtils.isEmpty(contentType)) {
                    if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT.equals(contentType)) {
                        recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, filePath);
                    } else if (CameraActivity.CONTENT_TYPE_ID_CARD_BACK.equals(contentType)) {
                        recIDCard(IDCardParams.ID_CARD_SIDE_BACK, getBackSaveFile(_mActivity).getAbsolutePath());
                    }
                }
            }
        }
    }

    /**
     * A fixed file in the app's internal files directory, so each front capture overwrites the
     * previous one.
     */
    private static File getSaveFile(Context context) {
        File file = new File(context.getFilesDir(), "pic.jpg");
        return file;
    }

    private static File getBackSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic_back.jpg");
    }

    /**
     * This method only ever enables the button. For example, if both OCR results and the front URL
     * exist but the back URL is empty, the button stays as it was.
     */
    private void updateContinueEnabled() {
        if (mFrontCardResult != null && mBackCardResult != null
                && !TextUtils.isEmpty(mFrontImageUrl) && !TextUtils.isEmpty(mBackImageUrl)) {
            mBtnContinue.setEnabled(true);
        }
    }

    /**
     * Reads the DATA column of the first row. When the resolver returns no cursor, it falls back
     * to the Uri's own path.
     */
    private String getRealPathFromURI(Uri contentURI) {
        String result;
        Cursor cursor = _mActivity.getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) {
            result = contentURI.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = cursor.getString(idx);
            cursor.close();
        }
        return result;
    }

    /**
     * Starts the upload and the OCR recognition together on the same file, and each callback fills
     * its own half of the state. The upload callback files its result by the requested side, while
     * the OCR callback files by the side the SDK reports.
     */
    private void recIDCard(final String idCardSide, final String filePath) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像参数压缩质量0-100
        param.setImageQuality(20);

        asyncUploadImage2Oss(filePath, new OssCallBack() {
            @Override
            public void onSuccess(String url) {
                // The preview is decoded from the local file, not fetched from the uploaded URL.
                if (TextUtils.equals(idCardSide, IDCardParams.ID_CARD_SIDE_FRONT)) {
                    ivFront.setImageDrawable(BitmapDrawable.createFromPath(filePath));
                    tvFrontTips.setVisibility(View.VISIBLE);

                    mFrontImageUrl = url;
                } else if (TextUtils.equals(idCardSide, IDCardParams.ID_CARD_SIDE_BACK)) {
                    ivBack.setImageDrawable(BitmapDrawable.createFromPath(filePath));
                    tvBackTips.setVisibility(View.VISIBLE);
                    mBackImageUrl = url;
                }
                updateContinueEnabled();
            }

            @Override
            public void onFailure(String msg) {
                // On upload failure the URL stays empty, so tapping that side opens the camera
                // again.
                toast("图片上传失败，请重试");
            }
        });

        OCR.getInstance(_mActivity).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    // Results whose side is neither front nor back, or null results, store
                    // nothing, but the enable check still runs.
                    if (TextUtils.equals(result.getIdCardSide(), IDCardParams.ID_CARD_SIDE_FRONT)) {
                        mFrontCardResult = result;
                    } else if (TextUtils.equals(result.getIdCardSide(), IDCardParams.ID_CARD_SIDE_BACK)) {
                        mBackCardResult = result;
                    }
                }
                // Continue turns on only when both sides have results and uploaded images. Nothing
                // here turns it off again.
                updateContinueEnabled();
            }

            @Override
            public void onError(OCRError error) {
                // On an OCR error, the stored result for that side keeps whatever value it had
                // before.
                toast("OCR 识别失败，请重新上传");
            }
        });
    }

    @OnClick(R.id.topbar_back)
    void onBack() {
        // With no recognized side the screen leaves at once. Otherwise the user must confirm in
        // the dialog.
        if (mFrontCardResult == null && mBackCardResult == null) {
            pop();
        } else {
            showCancelModDialog();
        }
    }

    private void showCancelModDialog() {

        // The button labelled through tv_cancel confirms leaving by dismissing and popping. The
        // tv_commit button only dismisses.
        new BaseDialogUtils(_mActivity, R.layout.layout_tip) {

            @Override
            protected boolean convert(Holder holder) {
                TextView tvCancel = (TextView) holder.getView(R.id.tv_cancel);
                tvCancel.setText("确认退出");
                TextView tvTip = (TextView) holder.getView(R.id.tv_tip_content);
                tvTip.setText("你确定退出，暂不人工认证吗？");
                TextView tvOk = (TextView) holder.getView(R.id.tv_commit);
                tvOk.setText("我再想想");

                tvCancel.setOnClickListener(v -> {
                    dismiss();
                    SetIdentityCardAuthDelegate.this.pop();
                });

                tvOk.setOnClickListener(v -> {
                    dismiss();
                });

                return false;
            }
        };
    }


    @Override
    public boolean onBackPressedSupport() {
        // The system back key always asks for confirmation, even before anything is captured,
        // unlike the top-bar arrow.
        showCancelModDialog();
        return true;
    }


    @OnClick(R.id.btn_continue)
    void onSave() {
        // Both OCR results and both uploaded image URLs must be present.
        if (mFrontCardResult == null || mBackCardResult == null
                || TextUtils.isEmpty(mFrontImageUrl) || TextUtils.isEmpty(mBackImageUrl)) return;
        // The front result supplies name, number, gender, birthday, address and ethnicity. The
        // back result supplies the issuing authority and the validity period, joined as sign date,
        // "-", expiry. For example, "X" and "Y" give "X-Y".
        RestClient.builder()
                .url("my/orc-shiming")
                .paramsNotNull("name", mFrontCardResult.getName())
                .paramsNotNull("id_number", mFrontCardResult.getIdNumber())
                .paramsNotNull("sex", mFrontCardResult.getGender())
                .paramsNotNull("birthday", mFrontCardResult.getBirthday())
                .paramsNotNull("address", mFrontCardResult.getAddress())
                .paramsNotNull("nation", mFrontCardResult.getEthnic())

                .paramsNotNull("signing", mBackCardResult.getIssueAuthority())
                .paramsNotNull("datetime", mBackCardResult.getSignDate() + "-" + mBackCardResult.getExpiryDate())
                .paramsNotNull("auth_face", mFrontImageUrl)
                .paramsNotNull("auth_faces", mBackImageUrl)
                .success(responnse -> {


                    // Posted first on every success response. SetIdCardVerifyDelegate, if still
                    // registered, backs out 600 ms later.
                    EventBus.getDefault().post("IdCardFinish");

                    if (TextUtils.equals(mFromPage, "login")) {
                        toast(JSONObject.parseObject(responnse).getString("msg"));
                        // The activity is captured now, so the delayed restart still has it after
                        // this fragment is gone.
                        final Activity activity = getActivity();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LauncherActivity.reStart(activity);
                            }
                        }, 2000);
                    } else if (TextUtils.equals(mFromPage, "redbag")) {
                        toast(JSONObject.parseObject(responnse).getString("msg"));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LauncherActivity.reStart(SetIdentityCardAuthDelegate.this.getActivity());
                            }
                        }, 2000);
                    } else if (TextUtils.equals(mFromPage, "activity_520_real")) {
                        toast(JSONObject.parseObject(responnse).getString("msg"));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The event is posted only after the 2-second delay, immediately
                                // before this screen pops.
                                EventBus.getDefault().post("activity_520_real");
                                pop();
                            }
                        }, 2000);
                    } else {
                        toast(JSONObject.parseObject(responnse).getString("msg"));


                        // Any other from_page, including empty or null, posts a ChatFragment.Event
                        // with code 2 and the server's message, then pops at once.
                        ChatFragment.Event event = new ChatFragment.Event();
                        event.code = 2;
                        event.msg = JSONObject.parseObject(responnse).getString("msg");

                        EventBus.getDefault().post(event);
                        pop();
                    }
                })
                .buildWithSig()
                .post();
    }

    @Override
    public void onDestroy() {
        // Releases the native helper initialized in onBindView's token callback.
        CameraNativeHelper.release();
        super.onDestroy();
    }

    /**
     * Stores from_page under "from_page" for onBindView to read.
     */
    public static SetIdentityCardAuthDelegate newInstance(String mFromPage) {

        Bundle args = new Bundle();
        SetIdentityCardAuthDelegate fragment = new SetIdentityCardAuthDelegate();
        args.putString("from_page", mFromPage);
        fragment.setArguments(args);
        return fragment;
    }
}
