/*
 * Checks a set of runtime permissions for one Activity and requests only the ones not yet granted,
 * returning whether a request was made.
 */
package com.renrivik.jo3.core.selectimage;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限检查: 返回 true 表示还没有权限(已发起申请), 调用方应停止
 */
public class PermissionsUtils {

	private static final int REQUEST_CODE = 0x101;

	private Activity mActivity;

	public PermissionsUtils(Activity activity) {
		this.mActivity = activity;
	}

	public boolean getPermissionLisr(String[] permissions) {
		List<String> denied = new ArrayList<>();
		for (String permission : permissions) {
			// Example: asked for A and B with A already granted, only B is requested; an empty
			// array returns false without requesting anything.
			if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
				denied.add(permission);
			}
		}
		if (denied.isEmpty()) {
			return false;
		}
		// The result arrives in the Activity's onRequestPermissionsResult with request code 0x101.
		ActivityCompat.requestPermissions(mActivity, denied.toArray(new String[0]), REQUEST_CODE);
		return true;
	}

	public boolean getPermissionRead() {
		return getPermissionLisr(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
	}
}
