package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Chronometer;

/**
 * Our version of Chronometer widget
 *
 */
public class EaseChronometer extends Chronometer {

	public EaseChronometer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public EaseChronometer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EaseChronometer(Context context) {
		super(context);
	}

	/**
	 * Every visibility change, including hidden ones, is passed up as VISIBLE, so ticking never
	 * stops by itself and stop() must be called.
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		// always report visible so the chronometer keeps running while the window is hidden
		super.onWindowVisibilityChanged(View.VISIBLE);
	}

}
