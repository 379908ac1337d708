/*
 * Shows the Image passed in the "bean" extra inside a ClipImageLayout. Tapping the finish view
 * clips the visible area to a bitmap, saves it through FileUtils under a millisecond-named JPEG,
 * and reports the saved Image to a statically set CameraListener. On create it also finishes any
 * CameraActivity still alive, through that class's static reference.
 */
package com.renrivik.jo3.core.selectimage.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.renrivik.jo3.core.R;
import com.renrivik.jo3.core.selectimage.FileUtils;
import com.renrivik.jo3.core.selectimage.PicassoUtils;
import com.renrivik.jo3.core.selectimage.bean.Image;
import com.renrivik.jo3.core.selectimage.clipimage.ClipImageLayout;
import com.renrivik.jo3.core.selectimage.listener.CameraListener;

/**
 * 图片编辑类
 */
public class ImageEditActivity extends FragmentActivity {

    private ClipImageLayout mImage;
    private TextView mFinish;
    private Image mImageBean;


    /**
     * Static and separate from CameraActivity's listener; callers must set this one too.
     */
    private static CameraListener mCameraListener;

    //设置监听
    public static void setOnCameraListener(CameraListener listener) {
        ImageEditActivity.mCameraListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);
        // CameraActivity clears this reference in its own onDestroy, so a destroyed camera screen
        // is skipped.
        if (CameraActivity.mActivity != null) {
            CameraActivity.mActivity.finish();
        }
        initLayout();
        initView();
    }

    private void initLayout() {
        mImage = (ClipImageLayout) findViewById(R.id.m_image);
        mFinish = (TextView) findViewById(R.id.m_finish);
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = mImage.clip();
                String name = System.currentTimeMillis() + ".jpg";
                String path = FileUtils.saveNativePath(bitmap, name);
                // If saving fails, the screen stays open and nothing is reported.
                if (path == null) {
                    return;
                }
                Image image = FileUtils.getImage(ImageEditActivity.this, path, name);
                // The screen closes only when a listener is set; without one, taps keep saving new
                // files.
                if (mCameraListener != null) {
                    mCameraListener.cameraListener(image);
                    finish();
                }
            }
        });
    }

    private void initView() {
        // The extra must hold a Serializable Image; if it is missing, the screen closes before
        // loading anything.
        mImageBean = (Image) getIntent().getSerializableExtra("bean");
        if (mImageBean == null) {
            new RuntimeException("mImageBean == null");
            finish();
            return;
        }
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The display's size sets the target bounds for loading the picture into the clip view.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        PicassoUtils.picasso(this, mImageBean.path, height, width, mImage.getImage());
    }

}
