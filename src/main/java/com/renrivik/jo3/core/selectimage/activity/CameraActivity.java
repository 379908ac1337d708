/*
 * Starts the system camera as soon as it is created, with its output pointed at a new
 * millisecond-named JPEG at the external storage root, and on success reports the photo as an
 * Image to a statically set CameraListener, then finishes. If the "isCut" extra is true, the photo
 * goes to PhotoZoomUtils for cropping at the requested size, and a later OK result with request
 * code 69 reads the same file again and reports it. Canceled or failed results close the activity
 * without calling the listener. A static reference to the live instance lets ImageEditActivity
 * finish it.
 */
package com.renrivik.jo3.core.selectimage.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.fragment.app.FragmentActivity;
import androidx.core.content.FileProvider;

import com.renrivik.jo3.core.R;
import com.renrivik.jo3.core.selectimage.FileUtils;
import com.renrivik.jo3.core.selectimage.PhotoZoomUtils;
import com.renrivik.jo3.core.selectimage.bean.Image;
import com.renrivik.jo3.core.selectimage.listener.CameraListener;

import java.io.File;

/**
 * 相机拍照activity
 *
 */
public class CameraActivity extends FragmentActivity {
    /**
     * Public static flag, reset to false on each create and not changed elsewhere in this class.
     */
    public static boolean mIsCameraFinish = false;
    /**
     * Static, so it outlives instances; calls go to whichever listener was set last.
     */
    private static CameraListener mCameraListener;
    public static CameraActivity mActivity;
    private final int CAMERA = 0;// 拍照类型
    /**
     * Request code handed to startPhotoZoom.
     */
    private final int ZOOM = 1000;// 裁剪
    private File mPhotoFile;// 定义个图片地址的路径
    private String mImageName;
    private Uri mUri;
    private boolean mIsCut = false;//默认不裁剪（是否剪裁照片，默认不裁剪）
    /**
     * 300 by 300 is used when the cut_width and cut_hight extras are absent.
     */
    private int mCutWidth = 300;//剪裁照片宽高
    private int mCutHight = 300;//剪裁照片宽高

    //设置监听
    public static void setOnCameraListener(CameraListener listener) {
        CameraActivity.mCameraListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        mIsCameraFinish = false;
        mActivity = this;
        initView();
    }

    private void initView() {
        mIsCut = getIntent().getBooleanExtra("isCut", false);
        mCutWidth = getIntent().getIntExtra("cut_width", 300);
        mCutHight = getIntent().getIntExtra("cut_hight", 300);
        mImageName = System.currentTimeMillis() + ".jpg";
        // The name is the current millisecond count plus ".jpg", so two photos taken in the same
        // millisecond would share a file.
        mPhotoFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), mImageName);
        takePhoto();
    }

    /**
     * 拍照
     */
    public void takePhoto() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// 适配android 7.0
                // The package name is used as the FileProvider authority; if no provider matches
                // it or the path, the exception goes to the catch below.
                mUri = FileProvider.getUriForFile(mActivity, getPackageName(), mPhotoFile);// 通过FileProvider创建一个content类型的Uri
                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 设置Action为拍照
                openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// 给目标应用一个临时授权
                openCameraIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);// 设置系统相机拍摄照片完成后图片文件的存放地址
                // mActivity is this instance here, set in onCreate before initView runs.
                mActivity.startActivityForResult(openCameraIntent, CAMERA);// 启动拍照
            } else {
                mUri = Uri.fromFile(mPhotoFile);
                // 设置Action为拍照
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra("return-data", false);
                intent.putExtra("output", mUri);
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                intent.putExtra("noFaceDetection", true);
                // 启动相机组件
                mActivity.startActivityForResult(intent, CAMERA);
            }
        } catch (Exception e) {
            // Any failure starting the camera closes the activity without notifying the listener.
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points here, so an older instance being destroyed does not wipe
        // a newer instance's reference.
        if (mActivity == this) {
            mActivity = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == CAMERA) {
            if (Uri.fromFile(mPhotoFile) != null) {
                Image image = FileUtils.getImage(this, mPhotoFile.getPath(), mImageName);
                // A zero width and height from FileUtils.getImage is taken as no usable photo, and
                // the activity closes silently.
                if (image.width == 0 && image.height == 0) {
                    finish();
                    return;
                }
                if (mIsCut) {
                    // The activity is not finished here so it can still receive the crop result.
                    PhotoZoomUtils.startPhotoZoom(mActivity, Uri.fromFile(mPhotoFile), mPhotoFile, mCutWidth, mCutHight, ZOOM);
                } else {
                    if (mCameraListener != null) {
                        mCameraListener.cameraListener(image);
                    }
                    finish();
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == 69) {//剪裁完成
            // Reads mPhotoFile again, the same file that was handed to startPhotoZoom; finishes
            // only when a listener is set.
            Image image = FileUtils.getImage(this, mPhotoFile.getPath(), mImageName);
            if (mCameraListener != null) {
                mCameraListener.cameraListener(image);
                finish();
            }
        } else {
            // Cancels and any other request code end here without a callback.
            finish();
        }
    }
}
