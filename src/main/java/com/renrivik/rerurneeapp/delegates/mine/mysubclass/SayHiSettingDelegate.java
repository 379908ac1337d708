package com.renrivik.rerurneeapp.delegates.mine.mysubclass;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.SayHiListBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lets the user choose a greeting from a page of server templates or type a custom one, then saves
 * it. requestData loads the page in mPage, replaces the list, and checks its first entry; the
 * replace button moves to the next page. Save sends the typed text if any, otherwise the checked
 * template, to a different endpoint for each case.
 */
public class SayHiSettingDelegate extends LeftDelegate {


    @BindView(R.id.tv_num)
    TextView mTvNum;
    @BindView(R.id.topbar_title)
    TextView tvTitle;
    @BindView(R.id.rv_say_hi_temp)
    RecyclerView mRvTemp;
    @BindView(R.id.et_custom)
    EditText mEditCustom;

    private ContentAdapter mAdapter;
    /**
     * Starts empty and is replaced by each response's list. The same list is handed to the
     * adapter, so click positions and onSave index the rows on screen.
     */
    private List<SayHiListBean.DataBean.ListsBean> mLists = new ArrayList<>();
    /**
     * Page to request next; replace increments it before fetching.
     */
    private int mPage = 1;

    public static SayHiSettingDelegate newInstance() {
        SayHiSettingDelegate fragment = new SayHiSettingDelegate();
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_say_hi_setting;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        tvTitle.setText("设置打招呼用语");

        mAdapter = new ContentAdapter(mLists);
        mRvTemp.setAdapter(mAdapter);
        mRvTemp.setLayoutManager(new LinearLayoutManager(getContext()));
        // Single choice: every flag is cleared and only the tapped row is checked, then all rows
        // are redrawn.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < mLists.size(); i++) {
                mLists.get(i).setChecked(false);
            }
            mLists.get(position).setChecked(true);
            mAdapter.notifyDataSetChanged();

        });

        requestData();

    }

    @OnTextChanged(value = R.id.et_custom)
    void onTestChanged(CharSequence text) {
        // Shows the typed length against 50; this only displays the count and does not cut the
        // text.
        mTvNum.setText(text.length() + "/50");
    }

    private void requestData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", mPage);

        RestClient.builder()
                .url("hello/list")
                .params(params)
                .loader(_mActivity)
                .success(response -> {
                    SayHiListBean listBean = new Gson().fromJson(response, SayHiListBean.class);
                    if (listBean.getCode().equals("200")) {
                        mLists = listBean.getData().getLists();
                        if (!mLists.isEmpty()) {
                            // The first template starts checked, so saving without typing or
                            // tapping still has a choice.
                            mLists.get(0).setChecked(true);
                        }
                        mAdapter.setNewData(mLists);

                        // Wraps the counter once mPage times 5 reaches the total. With a total of
                        // 12, page 3 gives 15 >= 12, mPage becomes 1, and the next replace
                        // requests page 2.
                        if (mPage * 5 >= listBean.getData().getTotal()) {
                            mPage = 1;
                        }

                    }
                })
                .buildWithSig()
                .post();
    }

    @OnClick(R.id.topbar_back)
    void onBack() {
        _mActivity.onBackPressed();
    }

    @OnClick(R.id.tv_replace)
    void onReplace() {
        mPage++;
        requestData();
    }

    @OnClick(R.id.btn_save)
    void onSave() {
        String content = mEditCustom.getText().toString().trim();
        // Typed text, after trimming, takes priority over any checked template.
        boolean isCustom = true;
        if (TextUtils.isEmpty(content)) {
            isCustom = false;
            // Takes the content of the last checked row; if none is checked, content stays empty
            // and is sent that way.
            for (int i = 0; i<mLists.size(); i++) {
                if (mLists.get(i).isChecked()) {
                    content = mLists.get(i).getContent();
                }
            }
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("content", content);

        RestClient.builder()
                .url(isCustom ? "hello/add-audit" : "hello/add")
                .params(params)
                .loader(_mActivity)
                .success(response -> {
                    // The save reply is parsed with the list bean only to read code and msg; on
                    // "200" the message is shown and the screen closes.
                    SayHiListBean listBean = new Gson().fromJson(response, SayHiListBean.class);
                    if (listBean.getCode().equals("200")) {
                        toast(listBean.getMsg());
                        _mActivity.onBackPressed();
                    }
                })
                .buildWithSig()
                .post();
    }


    /**
     * Binds each template's text, blank when the content is empty, and sets the checkbox from the
     * item's flag, which the item click listener keeps updated.
     */
    private class ContentAdapter extends BaseQuickAdapter<SayHiListBean.DataBean.ListsBean, BaseViewHolder> {

        public ContentAdapter(List<SayHiListBean.DataBean.ListsBean> data) {
            super(R.layout.layout_say_hi_setting, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SayHiListBean.DataBean.ListsBean item) {
            String content = item.getContent();
            if (!TextUtils.isEmpty(content)) {
                helper.setText(R.id.tv_content, content);
            } else {
                helper.setText(R.id.tv_content, "");
            }
            helper.setChecked(R.id.cb_content, item.isChecked());
        }
    }

}
