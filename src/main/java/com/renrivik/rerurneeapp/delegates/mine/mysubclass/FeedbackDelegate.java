/*
 * Collects a feedback message with an optional type, a contact number and uploaded pictures, and
 * posts it to one of two endpoints. The choice depends on the fromPage argument set by
 * newInstance. With "login" the type row is hidden and the report goes to contentv2/reportv2
 * without a type. Otherwise the type list is fetched at bind time, shown in a dialog and required
 * before sending to contentv2/report. Uploaded pictures arrive through onUploadResult into the
 * ImageChooseAdapter grid, whose thumbnails commit joins into the img parameter; a full-screen
 * PhotoView preview is closed by the back key before the screen itself.
 */
package com.renrivik.rerurneeapp.delegates.mine.mysubclass;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.renrivik.common.widget.magicindicator.buildins.UIUtil;
import com.renrivik.jo3.core.app.AccountManager;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.net.callback.ISuccess;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.adapter.ImageChooseAdapter;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.AlbumBean;
import com.renrivik.rerurneeapp.bean.FeedBackTypeDataBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 意见反馈
 */
public class FeedbackDelegate extends LeftDelegate implements LeftDelegate.IImageUploadListener, ImageChooseAdapter.OnPictureChooseListener {

    @BindView(R.id.topbar_back)
    ImageView topbarBack;
    @BindView(R.id.topbar_title)
    TextView topbarTitle;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.edit_feedback_body)
    EditText editFeedbackBody;
    @BindView(R.id.feed_type_layout)
    View feedTypeLayout;
    @BindView(R.id.feed_type_tv)
    TextView feedTypeTv;
    @BindView(R.id.feedback_phone)
    EditText phoneEt;
    @BindView(R.id.rv_upload_pic)
    RecyclerView mRvPic;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.zongnumber)
    TextView zongnumber;
    @BindView(R.id.photoView)
    PhotoView mPhotoView;
    /**
     * Stays null until getReportList gets a "200" reply with data; until then the type dialog
     * opens with no options.
     */
    List<FeedBackTypeDataBean.FeedBackTypeBean> typeList;
    /**
     * An empty value means no type has been picked yet, and commit reopens the dialog instead of
     * sending.
     */
    String selectType = "";
    String contact = "";

    private ImageChooseAdapter mPicChooseAdapter;
    /**
     * Replaced in onBindView by the fromPage argument, so the default only matters before binding.
     */
    String fromPage = "main";

    /**
     * Creates the screen with its fromPage argument; onBindView reads that argument back, so the
     * fragment needs to be built through this method.
     */
    public static FeedbackDelegate newInstance(String fromPage) {

        Bundle args = new Bundle();
        args.putString("fromPage",fromPage);
        FeedbackDelegate fragment = new FeedbackDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_feedback;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        topbarTitle.setText("意见反馈");

        fromPage= getArguments().getString("fromPage");

        // From the login page the type picker is hidden and the type list is never requested;
        // every other origin fetches the list up front so the dialog has entries when opened.
        if (fromPage.equals("login")){
            feedTypeLayout.setVisibility(View.GONE);
        }else {
            getReportList();
        }

        editFeedbackBody.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Shows the typed length and the amount left out of 300; for 12 characters the
            // counters read "12" and "/288", and past 300 the remainder goes negative.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                number.setText(String.valueOf(charSequence.length()));
                int remainSum = 300 - charSequence.length();
                zongnumber.setText("/" + remainSum);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        initImageChoose();
    }

    /**
     * Three-column picture grid; the adapter calls back into this fragment for the pick dialog and
     * the preview.
     */
    private void initImageChoose() {
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        mPicChooseAdapter = new ImageChooseAdapter(_mActivity, R.layout.layout_item_album, this);
        mRvPic.setLayoutManager(manager);
        mRvPic.setAdapter(mPicChooseAdapter);
    }

    /**
     * Converts the server's type map into a list of type objects: each key becomes the type sent
     * with the report and each value the text shown in the dialog. Options appear in the HashMap's
     * iteration order, and a reply without data leaves the previous list in place.
     */
    private void getReportList() {
        RestClient.builder()
                .url("contentv2/report-type-list")
                .success((responnse) -> {
                    FeedBackTypeDataBean feedBackTypeBean = new Gson().fromJson(responnse, FeedBackTypeDataBean.class);
                    if (feedBackTypeBean != null && TextUtils.equals(feedBackTypeBean.code, "200")) {
                        HashMap<String, String> data = feedBackTypeBean.data;
                        if (data != null) {
                            Set<Map.Entry<String, String>> entrys = data.entrySet();
                            Iterator<Map.Entry<String, String>> iterator = entrys.iterator();
                            typeList = new ArrayList<>();
                            while (iterator.hasNext()) {
                                Map.Entry<String, String> next = iterator.next();
                                FeedBackTypeDataBean.FeedBackTypeBean typeBean = new FeedBackTypeDataBean.FeedBackTypeBean(next.getKey(), next.getValue());
                                typeList.add(typeBean);
                            }
                        }
                    }
                })
                .buildWithSig()
                .post();
    }


    @OnClick({R.id.topbar_back, R.id.feed_type_layout, 2131296637, R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.topbar_back:
                _mActivity.onBackPressed();
                break;
            case R.id.feed_type_layout:
                showTypeList();
                break;
            case R.id.btn_login:
                commit();
                break;
        }
    }

    /**
     * Rebuilds the option rows every time the dialog opens: a 1-pixel grey divider goes before
     * every row except the first, and each row is 50dp high with the type text. Tapping a row
     * copies the text into the type field, stores its type in selectType and closes the dialog.
     */
    private void showTypeList() {
        new BaseDialogUtils(_mActivity, R.layout.dialog_list_feedback_select) {
            @Override
            protected boolean convert(Holder holder) {
                LinearLayout feedbackLayout = (LinearLayout) holder.getView(R.id.feedback_list_layout);
                TextView cancelTv = (TextView) holder.getView(R.id.m_cancle);

                if (typeList != null) {
                    int i = 0;
                    for (FeedBackTypeDataBean.FeedBackTypeBean feedTpyeBean : typeList) {
                        if (i > 0) {
                            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                            TextView textView = new TextView(getContext());
                            textView.setLayoutParams(lineParams);
                            textView.setBackgroundColor(Color.parseColor("#C4C4C4"));
                            feedbackLayout.addView(textView);
                        }
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtil.dip2px(getContext(), 50));
                        TextView textView = new TextView(getContext());
                        textView.setLayoutParams(layoutParams);
                        textView.setGravity(Gravity.CENTER);
                        textView.setText(feedTpyeBean.content);
                        textView.setTag(feedTpyeBean.type);
                        textView.setTextSize(17);
                        textView.setTextColor(Color.parseColor("#1782E7"));
                        textView.setOnClickListener(view -> {
                            feedTypeTv.setText(feedTpyeBean.content);
                            selectType = feedTpyeBean.type;
                            dismiss();
                        });

                        feedbackLayout.addView(textView);
                        i++;
                    }
                }
                // Cancel only closes the dialog, so an earlier selection is kept.
                cancelTv.setOnClickListener((v) -> {
                    dismiss();
                });
                return false;
            }
        };
    }


    /**
     * Accepts exactly 11 digits beginning with 1 followed by a digit from 3 to 9; matches() tests
     * the whole string, so spaces, a country prefix or extra digits fail, and empty input is
     * rejected before the regex runs.
     */
    public boolean isMobileNO(String mobiles) {
        String telRegex = "[1][3456789]\\d{9}";
        if (TextUtils.isEmpty(mobiles))
            return false;
        else
            return mobiles.matches(telRegex);
    }

    /**
     * Checks run in order (type, then body, then contact) and the first one that fails stops the
     * submission.
     */
    private void commit() {

        // A type is required only when the screen was not opened from login, matching the hidden
        // type row in that case.
        if (!fromPage.equals("login") && TextUtils.isEmpty(selectType)) {
            showTypeList();
            return;
        }
        String body = editFeedbackBody.getText().toString().trim();
        if (body.isEmpty()) {
            toast(R.string.qintianxie);
            return;
        }

        contact=phoneEt.getText().toString();

        // Contact is required and checked as a mobile number only for signed-in users; signed-out
        // users may send any contact text, including none.
        if (AccountManager.isSignIn()) {
            if (TextUtils.isEmpty(contact)) {
                toast("请填写您的联系方式");
                return;
            }
            if (!isMobileNO(contact)) {
                toast("请输入正确的手机号码");
                return;
            }
        }


        // Joins every non-empty thumbnail URL with a trailing comma, so two pictures "a" and "b"
        // give "a,b," and no pictures give an empty string.
        String images = "";
        for (int i = 0; i < mPicChooseAdapter.getDatas().size(); i++) {
            AlbumBean.DataBean.ListsBean beans = mPicChooseAdapter.getDatas().get(i);
            String picUrl = beans.getThumb();
            if (!TextUtils.isEmpty(picUrl)) {
                images = images + picUrl + ",";
            }
        }

        // The login path posts without a type; the other path adds the chosen type and uses a
        // different endpoint.
        if (fromPage.equals("login")){
            RestClient.builder()
                    .url("contentv2/reportv2")
                    .paramsNotNull("content", body.trim())
                    .paramsNotNull("contact", contact)
                    .paramsNotNull("img", images)
                    .success(new ISuccess() {
                        @Override
                        public void onSuccess(String responnse) {
                            // Only a "200" code shows the server message and closes the screen;
                            // any other reply leaves the form filled so it can be sent again.
                            JSONObject object = JSONObject.parseObject(responnse);
                            if (object.getString("code").equals("200")) {
                                toast(object.getString("msg"));
                                pop();
                            }
                        }
                    })
                    .buildWithSig()
                    .post();
        }else {
            RestClient.builder()
                    .url("contentv2/report")
                    .paramsNotNull("content", body.trim())
                    .paramsNotNull("type", selectType)
                    .paramsNotNull("contact", contact)
                    .paramsNotNull("img", images)
                    .success(new ISuccess() {
                        @Override
                        public void onSuccess(String responnse) {
                            JSONObject object = JSONObject.parseObject(responnse);
                            if (object.getString("code").equals("200")) {
                                toast(object.getString("msg"));
                                pop();
                            }
                        }
                    })
                    .buildWithSig()
                    .post();
        }

    }


    @Override
    public void onShowPicDialog() {
        // Opens the base class picture dialog with this fragment as the upload listener, so
        // results come back through onUploadResult.
        showPicDialog(false, this);
    }


    @Override
    public boolean onBackPressedSupport() {
        // While the preview is open, back only hides it and turns off zooming instead of leaving
        // the screen.
        if (mPhotoView.getVisibility() == View.VISIBLE) {
            mPhotoView.setVisibility(View.GONE);
            mPhotoView.disenable();
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void onShowPreviewDialog(String url) {
        // An empty URL is ignored so the preview never opens blank.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(_mActivity).load(url).into(mPhotoView);
        mPhotoView.setVisibility(View.VISIBLE);
        mPhotoView.enable();
        mPhotoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        mPhotoView.setInterpolator(interpolator);
    }

    @Override
    public void onDeleteImg(int position) {

    }

    @Override
    public void onTakePictureResult(String filePath) {

    }

    /**
     * Each uploaded URL becomes a new grid entry with status 1 whose thumb is the URL; commit
     * later reads these thumbs, and empty URLs are dropped.
     */
    @Override
    public void onUploadResult(String url) {
        if (!TextUtils.isEmpty(url)) {
            AlbumBean.DataBean.ListsBean bean = new AlbumBean.DataBean.ListsBean();
            bean.setStatus(1);
            bean.setThumb(url);
            mPicChooseAdapter.addData(bean);
        }
    }
}
