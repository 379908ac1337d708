/*
 * Collects a car brand and an uploaded car photo, then submits them as a car verification. The
 * brand comes back from SetCarBrandDelegate through the fragment result, and the photo URL arrives
 * through the upload callbacks. Both are kept in fields that next() checks before it sends a
 * signed POST. On a "200" code the screen posts a ChatFragment.Event on the default EventBus and
 * pops itself; any other code shows the server's message. The system back press and the top-bar
 * back button both open a confirmation dialog instead of leaving directly.
 */
package com.renrivik.rerurneeapp.delegates.lanucher;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.delegates.message.ChatFragment;
import com.maning.mndialoglibrary.MProgressDialog;

import org.greenrobot.eventbus.EventBus;

public class SetCarVertifyDelegate extends LeftDelegate implements LeftDelegate.IImageUploadListener {

	@BindView(R.id.topbar_title)
	TextView tvTitle;
	@BindView(R.id.add_photo_layout)
	View addPhotoLayout;
	@BindView(R.id.photo_iv)
	ImageView photoIv;
	@BindView(R.id.btn_continue)
	Button btnContinue;
	@BindView(R.id.select_address_tv)
	TextView selectAddressTv;

	/**
	 * Request code given to startForResult and matched again in onFragmentResult, so both sides
	 * must use this same constant.
	 */
	private static final int REQUEST_CAR_BRAND = 257;
	/**
	 * Both start null. paramBrand is filled by the picker result and imagePath by onUploadResult;
	 * next() refuses to submit while either is empty.
	 */
	private String paramBrand, imagePath;

	@Override
	public Object setLayout() {
		return R.layout.delegate_set_car_vertify;
	}

	@Override
	public void onBindView(Bundle savedInstanceState, View rootView) {
		tvTitle.setText("购车认证");
	}

	@OnClick({R.id.add_photo_layout, R.id.topbar_back, R.id.btn_continue, R.id.select_address_tv})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.add_photo_layout:
				// Registers this screen as the listener, so the local preview comes back through
				// onTakePictureResult and the uploaded URL through onUploadResult.
				showPicDialog(false, this);
				break;
			case R.id.topbar_back:
				showCancelModDialog();
				break;
			case R.id.btn_continue:
				next();
				break;
			case R.id.select_address_tv:
				selectCarBrand();
				break;
			default:
				break;
		}
	}

	private void showCancelModDialog() {
		new BaseDialogUtils(_mActivity, R.layout.layout_tip) {
			@Override
			protected boolean convert(Holder holder) {
				TextView tvCancel = holder.getView(R.id.tv_cancel);
				tvCancel.setText("确认退出");
				TextView tvTip = holder.getView(R.id.tv_tip_content);
				tvTip.setText("你确定退出，暂不购车认证吗？");
				TextView tvCommit = holder.getView(R.id.tv_commit);
				tvCommit.setText("我再想想");
				// tv_cancel is the button that confirms leaving: it closes the dialog and pops the
				// screen, while tv_commit only closes the dialog so the user stays.
				tvCancel.setOnClickListener(v -> {
					dismiss();
					pop();
				});
				tvCommit.setOnClickListener(v -> dismiss());
				return false;
			}
		};
	}

	@Override
	public boolean onBackPressedSupport() {
		showCancelModDialog();
		// Returning true consumes the back press, so the screen can only be popped through the
		// dialog's confirm button.
		return true;
	}

	private void selectCarBrand() {
		SetCarBrandDelegate delegate = new SetCarBrandDelegate();
		startForResult(delegate, REQUEST_CAR_BRAND);
	}

	@Override
	public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
		super.onFragmentResult(requestCode, resultCode, data);
		// Only an OK result for this request code is read; a cancelled picker leaves the previous
		// brand and label unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CAR_BRAND) {
				// If the bundle has no "brand" entry, name is null, and next() still treats the
				// brand as missing.
				String name = data.getString("brand");
				selectAddressTv.setText(name);
				selectAddressTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_right, 0);
				this.paramBrand = name;
			}
		}
	}

	private void next() {
		// The brand is checked before the photo, so only the first missing item produces a toast.
		if (TextUtils.isEmpty(paramBrand)) {
			toast("请选择汽车品牌");
			return;
		}
		if (TextUtils.isEmpty(imagePath)) {
			toast("请上传爱车照片");
			return;
		}

		MProgressDialog.showProgress(getContext());
		RestClient.builder()
				.url("my/cart/add")
				.paramsNotNull("cart_img", imagePath)
				.paramsNotNull("cart_brand", paramBrand)
				.success(responnse -> {
					// Each of the three callbacks dismisses the spinner first, so it closes
					// whatever the outcome.
					MProgressDialog.dismissProgress();
					JSONObject jsonObject = JSONObject.parseObject(responnse);
					// A null parse result ends silently after the spinner closes; only the string
					// code "200" counts as success.
					if (jsonObject != null) {
						if (TextUtils.equals(jsonObject.getString("code"), "200")) {
							toast("提交成功");
							// Notifies ChatFragment.Event subscribers before the screen is popped.
							EventBus.getDefault().post(new ChatFragment.Event());
							pop();
						} else {
							toast(jsonObject.getString("msg"));
						}
					}
				})
				.failure(() -> {
					MProgressDialog.dismissProgress();
					toast("网络错误");
				})
				.error((code, msg) -> {
					MProgressDialog.dismissProgress();
					toast("网络错误");
				})
				.buildWithSig()
				.post();
	}

	@Override
	public void onTakePictureResult(String filePath) {
		// photoIv may be null if the view is no longer bound when the callback arrives.
		if (photoIv != null) {
			photoIv.setImageURI(Uri.parse(filePath));
		}
	}

	@Override
	public void onUploadResult(String url) {
		// Storing the URL is what lets next() pass its photo check.
		this.imagePath = url;
		if (btnContinue != null) {
			btnContinue.setEnabled(true);
		}
	}
}
