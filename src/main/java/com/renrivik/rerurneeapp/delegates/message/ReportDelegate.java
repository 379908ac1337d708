/*
 * Collects a submission about another user, whose id arrives in the arguments. The user picks a
 * reason from six fixed entries in a dialog, types a description with a live character count, and
 * adds uploaded pictures shown in a three-column grid. commit() checks that a reason and text are
 * present, joins the grid's picture URLs and posts everything, closing the screen when the server
 * answers with code 200. The content field carries the chosen reason text from the preselection or
 * the dialog to commit. Back first dismisses an open picture preview before normal back handling.
 */
package com.renrivik.rerurneeapp.delegates.message;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.renrivik.common.widget.magicindicator.buildins.UIUtil;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.adapter.ImageChooseAdapter;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.AlbumBean;
import com.renrivik.rerurneeapp.bean.FeedBackTypeDataBean;

import java.util.ArrayList;
import java.util.List;

public class ReportDelegate extends LeftDelegate implements LeftDelegate.IImageUploadListener, ImageChooseAdapter.OnPictureChooseListener {


    @BindView(R.id.topbar_back)
    ImageView topbarBack;
    @BindView(R.id.topbar_title)
    TextView topbarTitle;
    @BindView(R.id.feed_type_layout)
    View feedTypeLayout;
    @BindView(R.id.feed_type_tv)
    TextView feedTypeTv;
    @BindView(R.id.edit_feedback_body)
    EditText editFeedbackBody;
    @BindView(R.id.number)
    TextView number;



    @BindView(R.id.zongnumber)
    TextView zongnumber;
    @BindView(R.id.rv_upload_pic)
    RecyclerView mRvPic;
    @BindView(R.id.photoView)
    PhotoView mPhotoView;

    /**
     * getReportList adds six reasons here. Positions 0 to 5 are what select_index refers to.
     */
    List<FeedBackTypeDataBean.FeedBackTypeBean> typeList = new ArrayList<>();

    /**
     * Text of the chosen reason. Empty means none is chosen yet, which commit() treats as a cue to
     * reopen the picker.
     */
    String content = "";

   private ImageChooseAdapter mPicChooseAdapter;


    String  userid = "";
    /**
     * -1 means no reason was preselected through the arguments.
     */
    int selectIndex = -1;

    public static ReportDelegate newInstance( String userid) {

        Bundle args = new Bundle();
        args.putString("userid", userid);
        ReportDelegate fragment = new ReportDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * index picks the initial reason by its position in typeList, shown as soon as the screen
     * binds. The one-argument form omits it, so onBindView reads the default -1.
     */
    public static ReportDelegate newInstance(int index, String userid) {

        Bundle args = new Bundle();
        args.putString("userid", userid);
        args.putInt("select_index", index);
        ReportDelegate fragment = new ReportDelegate();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public Object setLayout() {
        return R.layout.delegate_report;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, View rootView) throws Exception {
        topbarTitle.setText("举报");
        userid = getArguments().getString("userid");
        selectIndex = getArguments().getInt("select_index", -1);
        editFeedbackBody.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }


            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                number.setText(String.valueOf(charSequence.length()));
                int remainSum =   300 -  charSequence.length();
               zongnumber.setText("/" + remainSum);



            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        getReportList();
        initImageChoose();
    }

    private void getReportList() {
        typeList.add(new FeedBackTypeDataBean.FeedBackTypeBean(getString(R.string.jubao1)));
        typeList.add(new FeedBackTypeDataBean.FeedBackTypeBean(getString(R.string.jubao2)));
        typeList.add(new FeedBackTypeDataBean.FeedBackTypeBean(getString(R.string.jubao3)));
        typeList.add(new FeedBackTypeDataBean.FeedBackTypeBean(getString(R.string.jubao4)));
        typeList.add(new FeedBackTypeDataBean.FeedBackTypeBean(getString(R.string.jubao5)));
        typeList.add(new FeedBackTypeDataBean.FeedBackTypeBean(getString(R.string.jubao6)));

        // With select_index 2, content becomes the third entry's text and feed_type_tv shows it,
        // so commit() skips the picker.
        if(selectIndex != -1) {
            content = typeList.get(selectIndex).content;
            feedTypeTv.setText(content);
        }
    }

    private void initImageChoose() {
        // Three columns. The adapter's data is the list that onUploadResult appends to and that
        // commit() later reads URLs from.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        mPicChooseAdapter = new ImageChooseAdapter(_mActivity, R.layout.layout_item_album, this);
        mRvPic.setLayoutManager(manager);
        mRvPic.setAdapter(mPicChooseAdapter);
    }


    @OnClick({R.id.topbar_back, R.id.feed_type_layout, R.id.edit_feedback_body, R.id.btn_login})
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
            case R.id.edit_feedback_body:

                break;
        }
    }

    /**
     * Builds the picker contents in convert: one 50dp centered row per reason, with a 1px grey
     * divider before each row except the first. Six reasons give six rows and five dividers.
     */
    private void showTypeList() {
        new BaseDialogUtils(_mActivity, R.layout.dialog_list_feedback_select) {
            @Override
            protected boolean convert(Holder holder) {
                LinearLayout feedbackLayout = (LinearLayout) holder.getView(R.id.feedback_list_layout);
                TextView calcleTv = (TextView) holder.getView(R.id.m_cancle);
                int i = 0;
                if (typeList != null) {
                    for (FeedBackTypeDataBean.FeedBackTypeBean feedTypeBean : typeList) {
                        if (i > 0) {
                            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                            TextView linetView = new TextView(getContext());
                            linetView.setLayoutParams(lineParams);
                            linetView.setBackgroundColor(Color.parseColor("#C4C4C4"));
                            feedbackLayout.addView(linetView);
                        }
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtil.dip2px(getContext(), 50));
                        TextView tv = new TextView(getContext());
                        tv.setLayoutParams(layoutParams);
                        tv.setGravity(Gravity.CENTER);
                        tv.setText(feedTypeBean.content);
                        tv.setTag(feedTypeBean.type);
                        tv.setTextSize(17);
                        tv.setTextColor(Color.parseColor("#1782E7"));

                        // Tapping a row records that reason's text in content and on screen, then
                        // closes the dialog. The cancel view closes it without changing the
                        // choice.
                        tv.setOnClickListener((v) -> {
                            feedTypeTv.setText(feedTypeBean.content);
                            content = feedTypeBean.content;
                            dismiss();
                        });
                        feedbackLayout.addView(tv);
                        i++;
                    }
                }

                calcleTv.setOnClickListener((v) -> dismiss());


                return false;
            }
        };
    }






    @Override
    public void onTakePictureResult(String filePath) {

    }

    /**
     * Only a non-empty URL is added. Each becomes a grid item with status 1 and the URL as its
     * thumb, which commit() later collects.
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


    private void commit()
    {
        // With no reason chosen, the picker opens instead of submitting, and the user must tap
        // submit again after choosing.
        if(TextUtils.isEmpty(content))
        {
            showTypeList();
            return;

        }
        // The description is trimmed, so whitespace-only text counts as empty and shows the
        // qintianxie toast.
        String contentText = editFeedbackBody.getText().toString().trim();
        if (contentText.isEmpty()) {
            toast(R.string.qintianxie);
            return;
        }
        String images = "";
        // Items whose thumb is empty are skipped. Every kept URL is followed by a comma, so two
        // images give "u1,u2," and none gives an empty string.
        for (int i =0; i< mPicChooseAdapter.getDatas().size(); i++)
        {
            AlbumBean.DataBean.ListsBean beans = mPicChooseAdapter.getDatas().get(i);
            String picUrl =  beans.getThumb();
            if(!TextUtils.isEmpty(picUrl))
            {
                images  +=  picUrl + ",";
            }
        }

        RestClient.builder()
                .url("content/tip")
                .paramsNotNull("touserid", userid)
                .paramsNotNull("content", content)
                .paramsNotNull("img", images)
                .paramsNotNull("suggestion", editFeedbackBody.getText().toString().trim())
                .success((responnse) ->
                {
                    JSONObject jsonObject = JSONObject.parseObject(responnse);
                    // Only code "200" shows the server's msg and pops the screen. Any other code
                    // leaves the form as it is, with no message.
                    if (jsonObject.getString("code").equals("200")) {

                        toast(jsonObject.getString("msg"));
                        pop();


                    }
                })
                .buildWithSig()
                .post();
    }

    @Override
    public void onShowPicDialog() {
        // Passes this delegate as the IImageUploadListener that receives the picture results.
        showPicDialog(false, this);
    }

    @Override
    public void onShowPreviewDialog(String url) {
        // An empty URL is ignored. Otherwise the image is loaded into mPhotoView, which is made
        // visible with its gestures enabled and fitted to the center.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(_mActivity).load(url).into(mPhotoView);
            mPhotoView.setVisibility(View.VISIBLE);
            mPhotoView.enable();
            mPhotoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mPhotoView.setInterpolator(new AccelerateDecelerateInterpolator());
        }
    }

    @Override
    public void onDeleteImg(int position) {

    }

    @Override
    public boolean onBackPressedSupport() {
        // While the preview is visible, back hides it, turns its gestures off and consumes the
        // event by returning true. Otherwise normal back handling runs.
        if (mPhotoView.getVisibility() == View.VISIBLE) {
            mPhotoView.setVisibility(View.GONE);
            mPhotoView.disenable();
            return true;
        }
        return super.onBackPressedSupport();
    }

}
