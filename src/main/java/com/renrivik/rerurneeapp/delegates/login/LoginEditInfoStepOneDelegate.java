/*
 * First page of the registration profile form: it collects a face photo, nickname, gender,
 * birthday and height into the RegUserProfileBean received through the fragment arguments. Each
 * row opens its own picker, and each picker's callback writes both the bean field and the label
 * text. The photo reaches the bean only through the upload callback, which stores the returned
 * URL. When continue is tapped, the fields are checked in a fixed order and the same bean is
 * passed to the step-two page.
 */
package com.renrivik.rerurneeapp.delegates.login;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.renrivik.jo3.core.ui.MyPickerBuilder;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.RegUserProfileBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 用户资料第一页
 */
public class LoginEditInfoStepOneDelegate extends LeftDelegate implements LeftDelegate.IImageUploadListener {
    @BindView(R.id.iv_face)
    ImageView mIvFace;
    @BindView(R.id.tv_face_hint)
    TextView mTvFaceHint;
    @BindView(R.id.et_nickname)
    EditText mEtNickName;
    @BindView(R.id.tv_gender)
    TextView mTvGender;
    @BindView(R.id.tv_birthday)
    TextView mTvBirthday;
    @BindView(R.id.tv_height)
    TextView mTvHeight;
    @BindView(R.id.btn_continue)
    Button mBtnContinue;
    private RegUserProfileBean userProfileBean;
    private TimePickerView timePickerView;


    @Override
    public Object setLayout() {
        return R.layout.delegate_login_edit_step_one;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) throws Exception {

        // Pan mode keeps the focused nickname field visible by shifting the window rather than
        // resizing the layout.
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        try {
            userProfileBean = getArguments().getParcelable("user");
        } catch (Exception e) {

        }

    }

    @OnClick({R.id.layout_face, R.id.layout_gender, R.id.layout_birthday, R.id.layout_height, R.id.btn_continue})
    void onClick(View view) {
        // Hides the keyboard before any action so that it does not sit over the picker dialogs.
        hideSoftInput();
        switch (view.getId()) {
            case R.id.layout_face:
                // Passes this fragment as the listener, so the preview arrives in
                // onTakePictureResult and the stored URL arrives in onUploadResult.
                showPicDialog(1000, 1000, true, true, LoginEditInfoStepOneDelegate.this);
                break;
            case R.id.layout_gender:
                showGenderChoose();
                break;
            case R.id.layout_birthday:
                showBirthdayChoose();
                break;
            case R.id.layout_height:
                showHeightChoose();
                break;
            case R.id.btn_continue:
                commit();
                break;
        }
    }


    private void showBirthdayChoose() {

        //设置起始时间
        Calendar selectedDate = Calendar.getInstance();
        // Calendar months are zero-based, so this is 1 February 1980; the range below runs from 1
        // February 1950 to 1 February 2000.
        selectedDate.set(1980, 1, 1);

        Calendar startDate = Calendar.getInstance();
        startDate.set(1950, 1, 1);
        //设置终止时间
        Calendar endDate = Calendar.getInstance();
        endDate.set(2000, 1, 1);

        //时间选择器 ，自定义布局
        timePickerView = new TimePickerBuilder(_mActivity, (date, v) -> {

            // The chosen date is stored as yyyy-MM-dd text, for example "1980-02-01", and the same
            // string is shown in the label.
            String dataResult = new SimpleDateFormat("yyyy-MM-dd").format(date);

            userProfileBean.birthday = dataResult;
            mTvBirthday.setText(dataResult);


        }).setLayoutRes(R.layout.dialog_time_select, v -> {
            v.findViewById(R.id.btnSubmit).setOnClickListener(view -> {
                // returnData fires the selection callback above, so the bean is only updated when
                // the submit button is pressed.
                timePickerView.returnData();
                timePickerView.dismiss();
            });

            v.findViewById(R.id.btnCancel).setOnClickListener(view -> {
                timePickerView.dismiss();

            });
        }).setOutSideCancelable(true)
                .setLineSpacingMultiplier(1.8f).setRangDate(startDate, endDate).setDate(selectedDate).setType(new boolean[]{true, true, true, false, false, false})
                .build();

        timePickerView.show();
    }

    private void showHeightChoose() {
        ArrayList<String> hights = new ArrayList<>();
        ArrayList<String> paramHeightList = new ArrayList<>();
        // Builds two parallel lists of 60 entries (140 to 199): one holds the bare number sent to
        // the server, the other the "cm" label shown to the user.
        for (int i = 140; i < 200; i++) {
            paramHeightList.add(String.valueOf(i));
            hights.add(i + "cm");
        }

        OptionsPickerView heightPicker = new MyPickerBuilder(_mActivity,
                (options1, options2, options3, v) -> {
                    // The same index selects from both lists; for example, index 20 stores "160"
                    // and shows "160cm".
                    userProfileBean.height = paramHeightList.get(options1);
                    mTvHeight.setText(hights.get(options1));
                    setDataChange(true);

                })
                .setTitleColor(Color.parseColor("#333333"))
                .setTitleText("身高")
                .setTitleSize(17)
                .setSubCalSize(13)
                .setSubmitColor(Color.parseColor("#333333"))
                .setCancelColor(Color.parseColor("#999999"))
                .build();
        heightPicker.setPicker(hights);// 添加数据源
        // Index 20 preselects 160cm in the picker.
        heightPicker.setSelectOptions(20);
        heightPicker.show();
    }

    private void showGenderChoose() {
        ArrayList<String> gender = new ArrayList<>();
        gender.add("男");
        gender.add("女");

        OptionsPickerView genderPicker = new MyPickerBuilder(_mActivity,
                (options1, options2, options3, v) -> {
                    //返回的分别是三个级别的选中位置

                    userProfileBean.sex = gender.get(options1).equals("男") ? "1" : "2";
                    mTvGender.setText(gender.get(options1));
                    setDataChange(true);


                })
                .setTitleColor(Color.parseColor("#333333"))
                .setTitleText("性别")
                .setTitleSize(17)
                .setSubCalSize(13)
                .setSubmitColor(Color.parseColor("#333333"))
                .setCancelColor(Color.parseColor("#999999"))

                .build();

        genderPicker.setPicker(gender);// 添加数据源
        genderPicker.show();
    }

    private void commit() {

        // Checks run in the order face, nickname, gender, birthday, height; the first empty field
        // shows its toast and stops the commit.
        if (TextUtils.isEmpty(userProfileBean.face)) {
            toast("请上传本人正面照");
            return;
        }
        // The nickname is read from the text field only at commit time, unlike the other fields,
        // which are written by their picker callbacks.
        userProfileBean.username = mEtNickName.getText().toString();

        if (TextUtils.isEmpty(userProfileBean.username)) {
            toast("请输入昵称");
            return;
        }

        if (TextUtils.isEmpty(userProfileBean.sex)) {
            toast("请选择性别");
            return;
        }

        if (TextUtils.isEmpty(userProfileBean.birthday)) {
            toast("请选择生日");
            return;
        }

        if (TextUtils.isEmpty(userProfileBean.height)) {
            toast("请选择身高");
            return;
        }

        start(LoginEditInfoStepTwoDelegate.newInstance(userProfileBean));
    }

    /**
     * Only ever enables the continue button; passing false leaves it unchanged.
     */
    private void setDataChange(boolean dataChange) {
        if (dataChange) {
            mBtnContinue.setEnabled(true);
        }
    }

    /**
     * Stores the bean under the "user" key, which onBindView reads back.
     */
    public static LoginEditInfoStepOneDelegate newInstance(RegUserProfileBean userProfileBean) {
        Bundle args = new Bundle();
        args.putParcelable("user", userProfileBean);
        LoginEditInfoStepOneDelegate fragment = new LoginEditInfoStepOneDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onTakePictureResult(String filePath) {
        mTvFaceHint.setVisibility(View.GONE);
        mIvFace.setVisibility(View.VISIBLE);

        // Shows a local preview only; face stays empty until onUploadResult supplies the uploaded
        // URL, so commit still blocks until then.
        mIvFace.setImageURI(Uri.parse(filePath));
    }

    @Override
    public void onUploadResult(String url) {
        userProfileBean.face = url;
    }

}
