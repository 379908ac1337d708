/*
 * Reads the screen height and width in pixels from an Activity's resource display metrics.
 */
package com.renrivik.jo3.core.selectimage;

import android.app.Activity;

public class BitmapUtils {

	/**
	 * 屏幕高度(px)
	 */
	public static int getScreenHight(Activity activity) {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 屏幕宽度(px)
	 */
	public static int getScreenWidth(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}
}
