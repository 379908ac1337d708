/*
 * Collects a property address from a two-level region picker and an uploaded property photo, then
 * submits both. The region lists are parsed on a JobWorker IO task started from onBindView and
 * swapped into the fields on the UI thread; until then the fields hold empty lists. selectAddress
 * joins the chosen pair as "first-second" into paramAddress. next() checks the address and then
 * the photo before it sends a signed POST; a "200" code shows a toast and pops the screen. The
 * back press and the back button open a confirmation dialog.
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
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.renrivik.common.utils.JobWorker;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.ui.MyPickerBuilder;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.util.ParseHelper;
import com.maning.mndialoglibrary.MProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class SetHouseVertifyDelegate extends LeftDelegate implements LeftDelegate.IImageUploadListener {

	@BindView(R.id.topbar_title)
	TextView tvTitle;
	@BindView(R.id.photo_iv)
	ImageView photoIv;
	@BindView(R.id.btn_continue)
	Button btnContinue;
	@BindView(R.id.select_address_tv)
	TextView selectAddressTv;

	private String paramAddress, imagePath;
	/**
	 * Both lists start empty and are replaced whole once parsing ends; subCityList.get(i) holds
	 * the second-level names under cityList.get(i).
	 */
	private List<String> cityList = new ArrayList<String>(1);
	private List<List<String>> subCityList = new ArrayList<List<String>>(1);

	/**
	 * Runs once from onBindView. If the picker opens before parsing finishes, it shows the initial
	 * empty lists.
	 */
	private void initJsonData() {//解析数据

		JobWorker.submit_IO(new JobWorker.Task<Void>() {
			@Override
			public Void doInBackground() {
				// Fills two new lists, then hands them to the fields on the UI thread so the picker
				// never reads lists that are still being written.
				final List<String> parsedCityList = new ArrayList<String>(1);
				final List<List<String>> parsedSubCityList = new ArrayList<List<String>>(1);
				// Both lists are filled in the same pass, so their indices line up.
				ParseHelper.initTwoLevelCityStringList2(getContext(), parsedCityList, parsedSubCityList);
				// The field swap runs on the UI thread, the same thread that reads the fields in
				// selectAddress.
				_mActivity.runOnUiThread(() -> {
					cityList = parsedCityList;
					subCityList = parsedSubCityList;
				});
				return super.doInBackground();
			}
		});
	}

	@Override
	public Object setLayout() {
		return R.layout.delegate_set_house_vertify;
	}

	@Override
	public void onBindView(Bundle savedInstanceState, View rootView) {
		tvTitle.setText("购房认证");
		initJsonData();
	}

	@Override
	public boolean onBackPressedSupport() {
		showCancelModDialog();
		return true;
	}

	@OnClick({R.id.add_photo_layout, R.id.topbar_back, R.id.btn_continue, R.id.select_address_tv})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.add_photo_layout:
				showPicDialog(false, this);
				break;
			case R.id.topbar_back:
				showCancelModDialog();
				break;
			case R.id.btn_continue:
				next();
				break;
			case R.id.select_address_tv:
				selectAddress();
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
				tvTip.setText("你确定退出，暂不房产认证吗？");
				TextView tvCommit = holder.getView(R.id.tv_commit);
				tvCommit.setText("我再想想");
				// tv_cancel confirms leaving and pops the screen; tv_commit only closes the
				// dialog.
				tvCancel.setOnClickListener(v -> {
					dismiss();
					pop();
				});
				tvCommit.setOnClickListener(v -> dismiss());
				return false;
			}
		};
	}

	private void selectAddress() {
		// Taking a local copy keeps the picker and its listener on the same pair of lists, even if
		// the background swap lands while the picker is open.
		final List<String> pickerCityList = cityList;
		final List<List<String>> pickerSubCityList = subCityList;
		OptionsPickerView slAddress = new MyPickerBuilder(getContext(), (options1, options2, options3, v) -> {
			String country = pickerCityList.get(options1);
			String city = pickerSubCityList.get(options1).get(options2);

			// For example, first-level "A" with second-level "B" gives "A-B", which is both shown
			// and sent as house_url.
			paramAddress = country + "-" + city;
			selectAddressTv.setText(paramAddress);
			selectAddressTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_right, 0);
		}).setTitleText("房产地址").build();
		//装载效果也需要二级联动
		slAddress.setPicker(pickerCityList, pickerSubCityList);
		slAddress.show();
	}

	private void next() {
		// The address is checked before the photo, so only the first missing item produces a
		// toast.
		if (TextUtils.isEmpty(paramAddress)) {
			toast("请选择房产地址");
			return;
		}
		if (TextUtils.isEmpty(imagePath)) {
			toast("请上传房产照片");
			return;
		}


		MProgressDialog.showProgress(getContext());
		RestClient.builder()
				.url("my/house/add")
				.paramsNotNull("house_img", imagePath)
				.paramsNotNull("house_url", paramAddress)
				.success(responnse -> {
					// The spinner closes in every callback; a code other than "200" ends there
					// without a message.
					MProgressDialog.dismissProgress();
					JSONObject jsonObject = JSONObject.parseObject(responnse);
					if (jsonObject != null) {
						if (TextUtils.equals(jsonObject.getString("code"), "200")) {
							toast("提交成功");
							pop();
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
		// photoIv may be null if the view is already unbound.
		if (photoIv != null) {
			photoIv.setImageURI(Uri.parse(filePath));
		}
	}

	@Override
	public void onUploadResult(String url) {
		// Storing the URL is what lets next() pass its photo check.
		this.imagePath = url;
		btnContinue.setEnabled(true);
	}
}
