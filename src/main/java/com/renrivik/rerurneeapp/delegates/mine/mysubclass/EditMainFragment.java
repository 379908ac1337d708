/*
 * Shows the user's profile as a set of read-only sections and opens a separate editor screen for
 * each one. Each time the fragment becomes visible, initData posts my/get-user. If the reply code
 * is "200", it fills the header, basic details, partner-preference lines, self-introduction, hobby
 * and label chips, and photo review status. The chip list starts empty in onBindView, and
 * initFlexList replaces it with a new adapter on every load. The avatar dialog gets this fragment
 * as its IImageUploadListener, so a picked picture comes back through onTakePictureResult as a
 * local preview and through onUploadResult, which saves the uploaded URL with setAvatar.
 */
package com.renrivik.rerurneeapp.delegates.mine.mysubclass;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.adapter.DetailBasicAdapter;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.BasicBean;
import com.renrivik.rerurneeapp.bean.EditMineBean;
import com.renrivik.rerurneeapp.bean.HobbyBean;
import com.renrivik.rerurneeapp.bean.LabelBean;
import com.renrivik.rerurneeapp.bean.SelectionBean;
import com.renrivik.rerurneeapp.delegates.home.EditBasicMoreDelegate;
import com.renrivik.rerurneeapp.delegates.home.EditSelectionMoreDelegate;
import com.renrivik.rerurneeapp.delegates.home.SmsIntroduceDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.EditLabelsDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.UserProfileManager;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen content is never cached between visits; every field below is rewritten from the latest
 * my/get-user reply, and views whose field is missing from the reply keep whatever text they had.
 */
public class EditMainFragment extends LeftDelegate implements LeftDelegate.IImageUploadListener {

    @BindView(R.id.iv_head)
    CircleImageView ivAvatar;
    @BindView(R.id.topbar_title)
    TextView tvTitle;

    //年龄性别
    @BindView(R.id.tv_age)
    TextView tv_age;
    //详细地址
    @BindView(R.id.tv_address)
    TextView tv_address;
    //收入
    @BindView(R.id.tv_income)
    TextView tv_income;
    //身高
    @BindView(R.id.tv_height)
    TextView tv_height;
    //姓名
    @BindView(R.id.tv_name)
    TextView tv_name;
    //ID
    @BindView(R.id.tv_id)
    TextView tv_id;
    //职业
    @BindView(R.id.tv_job)
    TextView tvJob;
    //学历
    @BindView(R.id.tv_education)
    TextView tv_education;
    //婚姻
    @BindView(R.id.tv_marry)
    TextView tv_marry;

    //详细地址
    @BindView(R.id.tv_address_selection)
    TextView tv_address_selection;
    //择偶意向
    @BindView(R.id.tv_age_selection)
    TextView tv_age_selection;
    //收入
    @BindView(R.id.tv_income_selection)
    TextView tv_income_selection;
    //身高
    @BindView(R.id.tv_height_selection)
    TextView tv_height_selection;

    //自我介绍
    @BindView(R.id.tv_desc)
    TextView etIntro;

    @BindView(R.id.rv_flex)
    RecyclerView rv_flex;
    @BindView(R.id.tv_flex)
    TextView tv_flex;

    @BindView(R.id.tv_face_status)
    TextView photo_status;

    /**
     * Last parsed profile reply; replaced on every successful load and only read inside that same
     * callback.
     */
    EditMineBean editMineBean;
    DetailBasicAdapter flex_adapter;
    /**
     * Starts as an empty list so the adapter built in onBindView has data before the first reply
     * arrives; later loads swap in a new list instead of changing this one.
     */
    List<String> list;

    public EditMainFragment() {
        this.list = new ArrayList<>();
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_edit_main2;
    }


    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) throws Exception {
        tvTitle.setText("编辑资料");

        flex_adapter = new DetailBasicAdapter(list);
        rv_flex.setLayoutManager(new FlexboxLayoutManager(_mActivity));
        rv_flex.setAdapter(flex_adapter);

        // The ID line is set once at bind time from the base class value, not from the profile
        // reply.
        tv_id.setText("ID:" + USER_ID);
    }


    /**
     * Reloading here instead of in onBindView also runs the fetch on return from any editor screen
     * opened in OnClick, so saved edits appear without a manual refresh.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        initData();
    }

    public void initData() {
        RestClient.builder().url("my/get-user").success((responnse) -> {

            // The response arrives asynchronously. Once the fragment is removed, its views and
            // _mActivity must not be touched, so the result is dropped.
            if (!this.isAdded()) {
                return;
            }
            // The code is compared as a string, so a reply whose code is "200" passes whether the
            // server sends it as text or as a number.
            JSONObject jsonObject = JSONObject.parseObject(responnse);
            if (jsonObject != null && TextUtils.equals(jsonObject.getString("code"), "200")) {
                JSONObject dataObj = jsonObject.getJSONObject("data");
                if (dataObj != null) {
                    // The data object is serialized again and handed to Gson so that the nested
                    // basic, selection and description objects map onto EditMineBean fields.
                    editMineBean = new Gson().fromJson(dataObj.toString(), EditMineBean.class);

                    BasicBean detail = editMineBean.basic;
                    if (detail != null) {

                        // A face URL stored locally by setAvatar takes precedence over the
                        // server's face, so a new avatar stays on screen even while the server
                        // still returns the old one; the server value is used only when nothing is
                        // stored.
                        String face = LeftPreference.getCustomAppProfile("face");
                        if (TextUtils.isEmpty(face)) {
                            face = detail.getFace();
                        }
                        Glide.with(_mActivity).load(face).apply(new RequestOptions().placeholder(R.drawable.ic_default_head)).into(ivAvatar);

                        //姓名
                        if (!TextUtils.isEmpty(detail.getUsername())) {
                            tv_name.setText(detail.getUsername());
                        } else {
                            tv_name.setText("姓名：未填写");
                        }

                        //VIP图标
                        if (detail.is_member.equals("2")){
                            // Only an is_member value of "2" puts the VIP icon at the end of the
                            // name; any other value clears all four drawables, so an icon from an
                            // earlier load does not linger.
                            tv_name.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_detail_vip_selected, 0);
                        }else {
                            tv_name.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,0, 0);
                        }

                        //年龄
                        if (!TextUtils.isEmpty(detail.getAge())) {
                            tv_age.setText(detail.getAge() + "岁");
                        } else {
                            tv_age.setText("年龄：未填写");
                        }

                        // 性别按钮
                        tv_age.setCompoundDrawablesRelativeWithIntrinsicBounds((detail.sex == 1 ? R.mipmap.ic_edit_sex_female : R.mipmap.ic_edit_sex), 0, 0, 0);

                        //身高
                        if (!TextUtils.isEmpty(detail.getHeight())) {
                            tv_height.setText(detail.getHeight() + "cm");
                        } else {
                            tv_height.setText("身高：未填写");
                        }

                        //收入
                        if (!TextUtils.isEmpty(detail.getIncome())) {
                            // Both income lines pass the raw value through
                            // UserProfileManager.getIncome with true, while education passes false
                            // to getEducation, so the two lookups are not called the same way.
                            tv_income.setText(UserProfileManager.getInstance().getIncome(detail.getIncome(), true));
                        } else {
                            tv_income.setText("年收入：未填写");
                        }

                        //工作
                        if (!TextUtils.isEmpty(detail.getJob())) {
                            tvJob.setText("工作：" + detail.getJob());
                        } else {
                            tvJob.setText("工作：未填写");
                        }

                        //学历
                        if (!TextUtils.isEmpty(detail.education)) {
                            tv_education.setText("学历：" + UserProfileManager.getInstance().getEducation(detail.education, false));
                        } else {
                            tv_education.setText("学历：未填写");
                        }

                        //婚姻状态
                        if (!TextUtils.isEmpty(detail.getMarital())) {
                            tv_marry.setText("婚姻状态：" + UserProfileManager.getInstance().getMarital(detail.getMarital()));
                        } else {
                            tv_marry.setText("婚姻状态：未填写");
                        }

                        //现居：四川
                        if (!TextUtils.isEmpty(detail.address)) {
                            // The address line is written only when an address exists; with
                            // province "A" and address "B" it reads "现居：A · B", and with no
                            // province just "现居：B".
                            if (!TextUtils.isEmpty(detail.province)) {
                                tv_address.setText("现居：" + detail.province + " · " + detail.address);
                            } else {
                                tv_address.setText("现居：" + detail.address);
                            }
                        }
                    }


                    //择偶意向
                    SelectionBean selection = editMineBean.selection;
                    if (selection != null) {
                        //年龄18-30
                        if (!TextUtils.isEmpty(selection.age)) {
                            tv_age_selection.setText("年龄：" + selection.age);
                        } else {
                            tv_age_selection.setText("年龄：未填写");
                        }

                        //地区
                        if (!TextUtils.isEmpty(selection.province)) {
                            // The province is written first and then overwritten when an address
                            // is also present, so province "A" alone gives "地区：A" and province "A"
                            // with address "B" gives "地区：A · B"; an address without a province
                            // shows "未填写".
                            tv_address_selection.setText("地区：" + selection.province);
                            //存在:四川 · 锦江
                            if (!TextUtils.isEmpty(selection.address)) {
                                tv_address_selection.setText("地区：" + selection.province + " · " + selection.address);
                            }
                        } else {
                            tv_address_selection.setText("地区：未填写");
                        }


                        //年收入
                        if (!TextUtils.isEmpty(selection.income)) {
                            tv_income_selection.setText("年收入：" + UserProfileManager.getInstance().getIncome(selection.income, true));
                        } else {
                            tv_income_selection.setText("年收入：未填写");
                        }

                        //身高
                        if (!TextUtils.isEmpty(selection.height)) {
                            tv_height_selection.setText("身高：" + selection.height + "cm");
                        } else {
                            tv_height_selection.setText("身高：未填写");
                        }

                    }


                    //自我介绍
                    EditMineBean.DescriptionBean descriptionBean = editMineBean.description;
                    // A missing description object leaves the introduction text untouched; an
                    // empty content string shows the placeholder text instead.
                    if (descriptionBean != null) {
                        if (!TextUtils.isEmpty(descriptionBean.content)) {
                            etIntro.setText(descriptionBean.content);
                        } else {
                            etIntro.setText("主人很懒，什么都没写~~");
                        }
                    }


                    // Chips are rebuilt only when basic details exist, since both hobbies and
                    // labels are read from that object.
                    if (detail != null) {
                        initFlexList(detail.hobby, detail.label);
                    }


                    // Review status mapping: "0" shows the pending text, "1" and "2" hide the
                    // label, "3" shows the rejected text in pink, and any other value, including a
                    // missing basic object, leaves the label as it was.
                    String is_face = detail != null ? detail.is_face : null;
                    if ("0".equals(is_face)) {
                        photo_status.setVisibility(View.VISIBLE);
                        photo_status.setText(R.string.daishenhe);
                    } else if ("1".equals(is_face)
                            || "2".equals(is_face)) {
                        photo_status.setVisibility(View.GONE);
                    } else if ("3".equals(is_face)) {
                        photo_status.setVisibility(View.VISIBLE);
                        photo_status.setText(R.string.yijujue);
                        photo_status.setTextColor(Color.parseColor("#E91E63"));
                    }
                }
            }
        }).buildWithSig().post();
    }

    /**
     * Builds the chip texts with hobby names first and label contents after them. For example, 2
     * hobbies and 1 label give 3 chips in that order. A null hobby list returns early and keeps
     * the previous chips, while a null label list only skips the labels.
     */
    private void initFlexList(List<HobbyBean> hobby, List<LabelBean> labels) {
        if (hobby == null) {
            return;
        }
        ArrayList<String> flex_list = new ArrayList<>();
        for (int i = 0; i < hobby.size(); i++) {
            flex_list.add(hobby.get(i).name);
        }
        for (int i = 0; labels != null && i < labels.size(); i++) {
            flex_list.add(labels.get(i).content);
        }
        // A new adapter and layout manager are installed each time instead of updating the one
        // from onBindView.
        flex_adapter = new DetailBasicAdapter(flex_list);
        rv_flex.setLayoutManager(new FlexboxLayoutManager(_mActivity));
        rv_flex.setAdapter(flex_adapter);

        // The empty-state text is shown only when both lists produced no chips.
        if (flex_list.size() == 0) {
            tv_flex.setVisibility(View.VISIBLE);
        } else {
            tv_flex.setVisibility(View.GONE);
        }
    }


    /**
     * Each profile section opens its own editor through start(), and returning from it triggers
     * onSupportVisible, which reloads this screen.
     */
    @OnClick({R.id.topbar_back, R.id.iv_head,
            R.id.view_basic, R.id.view_select, R.id.view_desc, R.id.view_flex})
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.topbar_back:
                _mActivity.onBackPressed();
                break;

            case R.id.view_basic:
                start(EditBasicMoreDelegate.newInstance(1));
                break;

            case R.id.view_select:
                start(EditSelectionMoreDelegate.newInstance(1));
                break;

            case R.id.view_desc:
                start(SmsIntroduceDelegate.newInstance());
                break;

            case R.id.view_flex:
                start(new EditLabelsDelegate());
                break;

            case R.id.iv_head:
                // Opens the base class avatar dialog with this fragment as the listener, which is
                // how onTakePictureResult and onUploadResult get called.
                showHeadDialog(1000, 1000, true, true, this);
                break;

        }
    }

    /**
     * Saves an already uploaded image URL as the user's face. Any reply code other than "200" does
     * nothing, so the local preview set in onTakePictureResult stays on screen until the next
     * reload shows the server's face or the stored one again.
     */
    private void setAvatar(String image) {
        RestClient.builder()
                .url("my/user_register_edit")
                .params("face", image)
                .success((responnse) -> {
                    JSONObject object = JSONObject.parseObject(responnse);
                    if (!TextUtils.equals(object.getString("code"), "200")) {
                        return;
                    }
                    // A newly submitted face counts as awaiting review, so the status label
                    // switches to the pending text right away.
                    photo_status.setText(R.string.daishenhe);
                    // Storing the URL both in the base field and in the app profile lets initData
                    // prefer it on later loads.
                    FACE = image;
                    LeftPreference.addCustomAppProfile("face", image);
                    Glide.with(_mActivity).load(image).apply(new RequestOptions().placeholder(R.drawable.ic_default_head)).into(ivAvatar);
                })
                .buildWithSig()
                .post();
    }

    @Override
    public void onTakePictureResult(String filePath) {
        // Shows the picked file immediately, before the upload finishes and setAvatar loads the
        // remote URL into the same view.
        ivAvatar.setImageURI(Uri.parse(filePath));
    }

    @Override
    public void onUploadResult(String url) {
        setAvatar(url);
    }

}
