/*
 * Launches CameraActivity to take a photo and can ask it to crop the result. Callers chain
 * setOnCameraListener and setCut before start, because start reads those fields when it runs. The
 * listener reaches CameraActivity through a static setter, not through the Intent.
 */
package com.renrivik.jo3.core.selectimage;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.renrivik.jo3.core.selectimage.activity.CameraActivity;
import com.renrivik.jo3.core.selectimage.listener.CameraListener;

/**
 * 
 * 描述: 调用手机相机拍照
 *
 */
public class CameraUtils {

	private Activity mActivity;

	public CameraUtils(Activity activity) {
		this.mActivity = activity;
	}

	private CameraListener mCameraListener;
	public CameraUtils setOnCameraListener (CameraListener cameraListener) {
		this.mCameraListener = cameraListener;
		return this;
	}

	/**
	 *
	 * 调用相机
	 *
	 */
	public void start() {
		String[] permissions = { Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA, };
		PermissionsUtils permissionsUtils = new PermissionsUtils(mActivity);
		// When the permission helper returns true, start stops here and nothing is launched.
		boolean loadPermision = permissionsUtils.getPermissionLisr(permissions);
		if (loadPermision)
			return;
		if (mCameraListener != null)
			CameraActivity.setOnCameraListener(mCameraListener);
		Intent intent = new Intent(mActivity, CameraActivity.class);
		// The crop extras are added only after setCut has been called; otherwise these keys are
		// absent from the Intent.
		if (mIsCut) {
			intent.putExtra("isCut", mIsCut);
			intent.putExtra("cut_width", mCutWidth);
			intent.putExtra("cut_hight", mCutHight);
		}
		mActivity.startActivity(intent);
	}

	private boolean mIsCut = false;
	private int mCutWidth = 0;
	private int mCutHight = 0;

	/**剪裁图片
	 * @param cutWidth 剪裁宽度
	 * @param cutHight 剪裁高度
	 */
	public CameraUtils setCut(int cutWidth, int cutHight) {
		this.mCutWidth = cutWidth;
		this.mCutHight = cutHight;
		this.mIsCut = true;
		return this;
	}
}
