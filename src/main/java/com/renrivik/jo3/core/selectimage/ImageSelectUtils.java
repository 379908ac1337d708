/*
 * Launches ImageSelectPhotoActivity to pick gallery images, either several or a single one to
 * crop. Listeners are passed to static setters on that activity as soon as they are set. The count
 * and crop size are kept here and sent as extras by start.
 */
package com.renrivik.jo3.core.selectimage;

import android.app.Activity;
import android.content.Intent;

import com.renrivik.jo3.core.selectimage.activity.ImageSelectPhotoActivity;
import com.renrivik.jo3.core.selectimage.listener.CameraListener;
import com.renrivik.jo3.core.selectimage.listener.SelectImageFinishListener;

/**
 * 
 * 描述: 选择手机相册
 *
 */
public class ImageSelectUtils {

	private Activity mActivity;

	public ImageSelectUtils(Activity activity) {
		this.mActivity = activity;
	}

	private boolean mIsSingleClip = false;
	private int mCutWidth = 0;
	private int mCutHight = 0;
	/**
	 * Single-crop mode forces a count of one and replaces any finish listener with null, so
	 * results go only to the camera listener.
	 */
	public ImageSelectUtils setSingleImageClip(int width, int hight, CameraListener cameraListener) {
		mIsSingleClip = true;
		this.mCutWidth = width;
		this.mCutHight = hight;
		ImageSelectPhotoActivity.setCameraListener(cameraListener);
		ImageSelectPhotoActivity.setSelectImageFinishListener(null);
		mSelectImageCount = 1;
		return this;
	}

	private int mSelectImageCount = 1;
	public ImageSelectUtils setSelectImageNum(int number){
		this.mSelectImageCount = number;
		return this;
	}

	public ImageSelectUtils setOnSelectImageFinishListener (SelectImageFinishListener selectImageFinishListener) {
		// In single-crop mode the finish listener is never kept: it is skipped here and cleared by
		// setSingleImageClip.
		if (mIsSingleClip) return this;
		ImageSelectPhotoActivity.setSelectImageFinishListener(selectImageFinishListener);
		return this;
	}

	
	/**
	 * 
	 * 选择手机图片
	 */
	public void start() {
		PermissionsUtils permissionsUtils = new PermissionsUtils(mActivity);
		// A true result from the read-permission check stops the launch.
		boolean loadPermision = permissionsUtils.getPermissionRead();
		if (loadPermision)
			return;
		Intent intent = new Intent(mActivity, ImageSelectPhotoActivity.class);
		intent.putExtra("count", mSelectImageCount);
		intent.putExtra("is_clip", mIsSingleClip);
		intent.putExtra("cut_width", mCutWidth);
		intent.putExtra("cut_hight", mCutHight);
		mActivity.startActivity(intent);
	}

}
