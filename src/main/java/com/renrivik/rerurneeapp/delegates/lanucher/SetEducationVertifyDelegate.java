/*
 * Collects a graduation certificate photo, a typed school name and a picked education level, then
 * submits them as an education verification. The picker shows UserProfileManager's education
 * labels and maps the chosen label back to a key with getEducationKey; that key is what gets sent.
 * The photo URL arrives through the upload callbacks. next() validates the photo, the school and
 * the education in that order, then posts. On a "200" code it posts ChatFragment.Event and pops
 * the screen; any other code shows the server message. Back actions route to a confirmation
 * dialog.
 */
package com.renrivik.rerurneeapp.delegates.lanucher;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.ui.MyPickerBuilder;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.delegates.message.ChatFragment;
import com.maning.mndialoglibrary.MProgressDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SetEducationVertifyDelegate extends LeftDelegate implements LeftDelegate.IImageUploadListener {

	@BindView(R.id.topbar_title)
	TextView tvTitle;
	@BindView(R.id.add_photo_layout)
	View addPhotoLayout;
	@BindView(R.id.photo_iv)
	ImageView photoIv;
	@BindView(R.id.btn_continue)
	Button btnContinue;
	@BindView(R.id.select_school_tv)
	EditText selectSchoolTv;
	@BindView(R.id.select_education_tv)
	TextView selectEducationTv;

	/**
	 * schoolName is refreshed from the EditText on each submit, imagePath comes from
	 * onUploadResult, and paramEducation holds the key, not the label, of the picked level.
	 */
	private String schoolName, imagePath, paramEducation;

	@Override
	public Object setLayout() {
		return R.layout.delegate_set_education_vertify;
	}

	@Override
	public void onBindView(Bundle savedInstanceState, View rootView) {
		tvTitle.setText("学历认证");
	}

	@OnClick({R.id.add_photo_layout, R.id.topbar_back, R.id.btn_continue, R.id.select_education_tv})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.add_photo_layout:
				// This screen is the listener for both the local preview and the uploaded URL.
				showPicDialog(false, this);
				break;
			case R.id.topbar_back:
				showCancelModDialog();
				break;
			case R.id.btn_continue:
				next();
				break;
			case R.id.select_education_tv:
				// The same list instance is given to the picker and captured by the listener, so
				// options1 indexes exactly the labels the user saw.
				List<String> educationList = UserProfileManager.getInstance().getEducationList(false);
				// Closes the keyboard the school field may have open before the picker appears.
				hideSoftInput();
				OptionsPickerView xuliPicker = new MyPickerBuilder(_mActivity, new OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options1, int options2, int options3, View v) {
						selectEducationTv.setText(educationList.get(options1));
						selectEducationTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_right, 0);
						// Converts the label back to its key, with the same false flag that was
						// passed to getEducationList above.
						paramEducation = UserProfileManager.getInstance().getEducationKey(educationList.get(options1), false);
					}
				}).setTitleText("学历")
						.setSubmitColor(getResources().getColor(R.color.text_black))
						.setCancelColor(getResources().getColor(R.color.text_black))
						.build();
				// Single-level picker, so only options1 is meaningful in the listener.
				xuliPicker.setPicker(educationList);
				xuliPicker.show();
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
				tvTip.setText("你确定退出，暂不学历认证吗？");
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

	@Override
	public boolean onBackPressedSupport() {
		showCancelModDialog();
		// Consuming the back press makes the dialog the only way out.
		return true;
	}

	private void next() {
		// Read at submit time, so edits need no text listener. The value is not trimmed, so input
		// made only of spaces passes the empty check.
		schoolName = selectSchoolTv.getText().toString();
		if (TextUtils.isEmpty(imagePath)) {
			toast("请上传毕业证件照");
			return;
		}
		if (TextUtils.isEmpty(schoolName)) {
			toast("请填写毕业院校名称");
			return;
		}
		if (TextUtils.isEmpty(paramEducation)) {
			toast("请选择最高学历");
			return;
		}

		MProgressDialog.showProgress(getContext());
		RestClient.builder()
				.url("my/add-education-auth")
				.paramsNotNull("education_face", imagePath)
				.paramsNotNull("school_name", schoolName)
				.paramsNotNull("education", paramEducation)
				.success(responnse -> {
					// Every callback dismisses the spinner first; success needs a parsed object
					// with code "200".
					MProgressDialog.dismissProgress();
					JSONObject jsonObject = JSONObject.parseObject(responnse);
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
		// photoIv may be null if the view is already unbound when the callback arrives.
		if (photoIv != null) {
			photoIv.setImageURI(Uri.parse(filePath));
		}
	}

	@Override
	public void onUploadResult(String url) {
		// Storing the URL satisfies the photo check in next().
		this.imagePath = url;
		btnContinue.setEnabled(true);
	}
}
