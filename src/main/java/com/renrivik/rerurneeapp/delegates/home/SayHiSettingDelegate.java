/*
 * Lets the user pick a greeting from a paged list of server templates, or type a custom one, and
 * then saves it. onBindView binds the adapter to mLists and calls requestData. requestData posts
 * the current mPage to hello/list, replaces the list and preselects the first item; onReplace
 * moves mPage forward and requests again. The row click handler keeps at most one template
 * checked. onSave prefers non-blank custom text, which goes to a different endpoint than a chosen
 * template.
 */
package com.renrivik.rerurneeapp.delegates.home;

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

//打招呼页面 设置
public class SayHiSettingDelegate extends LeftDelegate {

    @BindView(R.id.rv_say_hi_temp)
    RecyclerView mRvTemp;
    @BindView(R.id.et_custom)
    EditText mEditCustom;
    @BindView(R.id.tv_num)
    TextView mTvNum;

    private ContentAdapter mAdapter;
    /**
     * Shared by the adapter, the click handler and onSave; requestData swaps in the server's list
     * object and hands that same object to the adapter through setNewData.
     */
    private List<SayHiListBean.DataBean.ListsBean> mLists = new ArrayList<>();
    /**
     * One-based page number sent to hello/list; it wraps back to 1 once the requested page reaches
     * past the total.
     */
    private int mPage = 1;

    public static SayHiSettingDelegate newInstance() {
        return new SayHiSettingDelegate();
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_say_hi_setting;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        mAdapter = new ContentAdapter(mLists);
        mRvTemp.setAdapter(mAdapter);
        mRvTemp.setLayoutManager(new LinearLayoutManager(getContext()));
        // Single choice: every flag is cleared, then the tapped row is checked, and a full refresh
        // redraws all checkboxes.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < mLists.size(); i++) {
                mLists.get(i).setChecked(false);
            }
            mLists.get(position).setChecked(true);
            mAdapter.notifyDataSetChanged();
        });

        requestData();
    }

    @OnTextChanged(R.id.et_custom)
    void onTestChanged(CharSequence s) {
        // Shows the typed length against a 100-character counter, so 37 characters display as
        // 37/100.
        mTvNum.setText(s.length() + "/100");
    }

    private void requestData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", mPage);
        RestClient.builder()
                .url("hello/list")
                .params(params)
                .loader(_mActivity)
                .success(response -> {
                    SayHiListBean bean = new Gson().fromJson(response, SayHiListBean.class);
                    if (bean.getCode().equals("200")) {
                        mLists = bean.getData().getLists();
                        // Preselects the first template so that a save without any tap still has a
                        // choice.
                        if (!mLists.isEmpty()) {
                            mLists.get(0).setChecked(true);
                        }
                        mAdapter.setNewData(mLists);

                        // Assumes five templates per page. With total 12 and mPage 3, 15 > 12, so
                        // mPage resets to 1 and the next change press requests page 2.
                        if (mPage * 5 > bean.getData().getTotal()) {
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

    //换一批
    @OnClick(R.id.tv_change)
    void onReplace() {
        // Moves to the next batch; requestData resets mPage to 1 when this page reaches the total.
        mPage++;
        requestData();
    }

    @OnClick(R.id.btn_save)
    void onSave() {
        // Non-blank custom text, after trimming, goes to hello/add-audit; otherwise the checked
        // template's content goes to hello/add.
        String content = mEditCustom.getText().toString().trim();
        boolean withCustom;

        if (!TextUtils.isEmpty(content)) {
            withCustom = true;
        } else {
            // Takes the content of the checked row; if several were checked the last one wins, and
            // if none is checked content stays empty.
            for (int i = 0; i < mLists.size(); i++) {
                if (mLists.get(i).isChecked()) {
                    content = mLists.get(i).getContent();
                }
            }
            withCustom = false;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("content", content);
        RestClient.builder()
                .url(withCustom ? "hello/add-audit" : "hello/add")
                .params(params)
                .loader(_mActivity)
                .success(response -> {
                    SayHiListBean bean = new Gson().fromJson(response, SayHiListBean.class);
                    if (bean.getCode().equals("200")) {
                        toast(bean.getMsg());
                        // Leaves the page only when the server answers with code 200.
                        _mActivity.onBackPressed();
                    }
                })
                .buildWithSig()
                .post();
    }


    /**
     * Binds each template row to layout_say_hi_setting. It shows the text, or an empty string when
     * the content is null or empty, and copies the bean's checked flag into the checkbox.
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
