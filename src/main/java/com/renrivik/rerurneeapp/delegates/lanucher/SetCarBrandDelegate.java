/*
 * Screen listing car brands grouped by initial letter, where the user picks one and it is returned
 * to the screen that opened this one. On bind it sets the title, wires the letter side bar and the
 * adapter, then posts a request. The JSON "data" array of name and letter objects in the response
 * becomes SchoolBean items that are handed to the adapter. Touching a letter scrolls to that
 * letter's first item, and tapping a brand sets it as this fragment's result under "brand" and
 * pops back.
 */
package com.renrivik.rerurneeapp.delegates.lanucher;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.adapter.SchoolBean;
import com.renrivik.rerurneeapp.delegates.lanucher.adapter.SchoolsAdapter;
import com.renrivik.rerurneeapp.views.SideBar;
import com.maning.mndialoglibrary.MProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class SetCarBrandDelegate extends LeftDelegate {
    @BindView(R.id.topbar_back)
    ImageView topbarBack;
    @BindView(R.id.topbar_title)
    TextView topbarTitle;
    @BindView(R.id.schools_listview)
    ListView listView;
    @BindView(R.id.schools_sidebar)
    SideBar mSideBar;
    @BindView(R.id.schools_text_pinyin)
    TextView tvPinyin;
    /**
     * Created in initListView before loadDataAsync runs, so the response callback always finds it
     * set.
     */
    SchoolsAdapter mSchoolsAdapter;

    private SchoolsAdapter.PinyinComparator mPinyinComparator;

    /**
     * Reused across loads; it is cleared only when a "200" response carries a data array.
     */
    private List<SchoolBean> mSchoolList = new ArrayList<>();


    @Override
    public Object setLayout() {
        return R.layout.delegate_carbrand_list;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        initTopBar();
        initListView();
        loadDataAsync();

    }

    private void initTopBar(){
        topbarTitle.setText("选择汽车品牌");
    }
    private void initListView() {
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = mSchoolsAdapter.getPositionForSection(s);
                // -1 means no item starts with that letter, so the list keeps its current
                // position.
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });
        mSideBar.setTextView(tvPinyin);
        mSchoolsAdapter = new SchoolsAdapter(getContext(), new SchoolsAdapter.OnCallBack() {
            @Override
            public void itemClick(String name) {
                Bundle bundle = new Bundle();
                bundle.putString("brand", name);
                // -1 is the result code the opening screen receives along with the "brand" bundle,
                // the same value as Activity.RESULT_OK; pop() then closes this screen.
                setFragmentResult(-1, bundle);
                pop();
            }
        });
        listView.setAdapter(mSchoolsAdapter);
        mPinyinComparator = SchoolsAdapter.newPinyinComparator();
    }

    private void loadDataAsync() {
        // 请求汽车品牌
        MProgressDialog.showProgress(getContext());
        // Every outcome (success, error and failure) dismisses the progress dialog.
        RestClient.builder()
                .url("my/cart/cartlists")
                .success(responnse -> {
                    MProgressDialog.dismissProgress();
                    JSONObject jsonObject = JSONObject.parseObject(responnse);
                    // A null body or any code other than "200" skips parsing, but the adapter is
                    // still given the list as it already was.
                    if (jsonObject != null && TextUtils.equals(jsonObject.getString("code"), "200")) {
                        JSONArray dataJson = jsonObject.getJSONArray("data");
                        if (dataJson != null) {
                            int size = dataJson.size();
                            mSchoolList.clear();
                            for (int i=0; i < size; i++) {
                                JSONObject itemJson = dataJson.getJSONObject(i);
                                // Null array entries are skipped; a missing name or letter field
                                // still produces an item, holding null.
                                if (itemJson != null) {
                                    String name = itemJson.getString("name");
                                    String letter = itemJson.getString("letter");
                                    SchoolBean schoolBean = new SchoolBean(name, letter);
                                    mSchoolList.add(schoolBean);
                                }
                            }
                        }
                    }
                    // Runs on every success, so the adapter is refreshed even when nothing was
                    // parsed.
                    mSchoolsAdapter.setSchools(mSchoolList);
                })
                .failure(() -> MProgressDialog.dismissProgress())
                .error((code, msg) -> MProgressDialog.dismissProgress())
                .buildWithSig()
                .post();
    }

    @OnClick(R.id.topbar_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.topbar_back://返回
                getActivity().onBackPressed();
                break;
        }
    }
}
