/*
 * Offers two ways to verify a real-name identity, by ID card or by video, and opens the chosen
 * screen in place of this one; the refuse and back controls both leave through the activity's back
 * handling.
 */
package com.renrivik.rerurneeapp.delegates.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.SetIdCardVerifyDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.VideoCertificationDelegate;

/** 实名认证 */
public class AuthTypeDelegate extends LeftDelegate {
	@BindView(R.id.topbar_title)
	TextView tvTitle;

	@Override
	public Object setLayout() {
		return R.layout.delegate_auth;
	}

	@Override
	public void onBindView(Bundle savedInstanceState, View rootView) throws Exception {
		tvTitle.setText("实名认证");
	}

	@OnClick({R.id.topbar_back,R.id.btn_refuse,R.id.layout_card,R.id.layout_video})
	void onClick(View view){
		switch (view.getId()) {
			case R.id.layout_card:
				startWithPop(SetIdCardVerifyDelegate.newInstance(""));
				break;
			case R.id.layout_video:
				startWithPop(VideoCertificationDelegate.newInstance());
				break;
			case R.id.btn_refuse:
			case R.id.topbar_back:
				_mActivity.onBackPressed();
				break;
			default:
				break;
		}
	}
}
