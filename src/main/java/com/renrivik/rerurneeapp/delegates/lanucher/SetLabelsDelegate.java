/*
 * Runs the profile step where the user picks hobby labels. The hobby labels come from the server,
 * and the user can add custom labels of their own. onBindView reads the profile passed in the
 * arguments and wires a text provider and a selection listener into the LabelsView. It then calls
 * getLabels, which posts "hobby/lists" and fills the view from the response. The continue button
 * splits the selections into a comma-joined list of hobby ids and a list of custom label names,
 * stores both on the profile and opens the WeChat step. Skip posts the profile's hobby, education,
 * job and label fields to "my/details-by-improve" and restarts the launcher when the code is
 * "200".
 */
package com.renrivik.rerurneeapp.delegates.lanucher;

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
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.net.callback.IError;
import com.renrivik.jo3.core.net.callback.IFailure;
import com.renrivik.jo3.core.net.callback.ISuccess;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.activitys.LauncherActivity;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.HobbyBean;
import com.renrivik.rerurneeapp.bean.HobbyListBean;
import com.renrivik.rerurneeapp.bean.IntTypeAdapter;
import com.renrivik.rerurneeapp.bean.RegUserProfileBean;
import com.renrivik.rerurneeapp.delegates.lanucher.views.LabelsView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.maning.mndialoglibrary.MProgressDialog;

import java.util.List;

/**
 * 设置常用标签
 */
public class SetLabelsDelegate extends LeftDelegate {
    @BindView(R.id.topbar_back)
    ImageView topbarBack;
    @BindView(R.id.topbar_btn)
    TextView topbarbtn;
    @BindView(R.id.labels)
    LabelsView labelsView;
    @BindView(R.id.btn_label_custom)
    Button btnLabelCustom;
    @BindView(R.id.btn_continue)
    Button btnContinue;
    @BindView(R.id.tv_next)
    TextView tvNext;
    /**
     * Both setLabels and addLabel use this one provider, so fetched labels and custom labels
     * render and preselect by the same rules.
     */
    LabelsView.LabelTextProvider labelTextProvider;
    //用户资料bean，上个页面传入的
    RegUserProfileBean userProfileBean;

    @Override
    public Object setLayout() {
        return R.layout.delegate_set_labels;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        topbarbtn.setVisibility(View.VISIBLE);

        topbarbtn.setTextColor(getResources().getColor(R.color.black));
        // If the fragment was made without arguments, getArguments() returns null and the
        // exception is swallowed, leaving userProfileBean null.
        try {
            userProfileBean = getArguments().getParcelable("user");
        } catch (Exception e) {

        }

        // A label shows HobbyBean.name and starts selected when its value is 1.
        labelTextProvider = new LabelsView.LabelTextProvider<HobbyBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, HobbyBean data) {
                return data.name;
            }

            @Override
            public boolean getLabelSelectStatus(HobbyBean data) {
                return data.value == 1;
            }
        };

        labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {

            @Override
            public void onLabelClick(TextView label, Object data, int position) {

            }
        });
        // Each selection change recounts the view's current selection, so continue is enabled only
        // while at least one label is selected.
        labelsView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                List<HobbyBean> selectLabels = labelsView.getSelectLabelDatas();
                btnContinue.setEnabled(selectLabels.size()>0);
            }
        });
        // The request starts only after the provider and listeners are in place, so the labels it
        // loads render and react at once.
        getLabels();
    }

    private void getLabels() {
        // The progress dialog opened here is closed in every callback below: success, failure and
        // error.
        MProgressDialog.showProgress(_mActivity);
        RestClient.builder()
                .url("hobby/lists")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String responnse) {
                        MProgressDialog.dismissProgress();
                        // IntTypeAdapter is registered for both int and Integer, so numeric fields
                        // in the response go through that adapter.
                        Gson gson = new GsonBuilder()
                                .registerTypeAdapter(int.class,new IntTypeAdapter())
                                .registerTypeAdapter(Integer.class,new IntTypeAdapter())
                                .create();

                        HobbyListBean listBean = gson.fromJson(responnse, HobbyListBean.class);
                        // Labels are replaced only when parsing yields a bean whose code is "200".
                        // Any other code leaves the current labels untouched and shows no message.
                        if (listBean != null && TextUtils.equals(listBean.code, "200")) {
                            labelsView.setLabels(listBean.data, labelTextProvider);
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        MProgressDialog.dismissProgress();
                        toast("网络错误");
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        // A server-side error only closes the dialog, while a transport failure
                        // also shows a network-error toast.
                        MProgressDialog.dismissProgress();
                    }
                })
                .buildWithSig()
                .post();
    }


    /**
     * Stores the profile under "user", the same key onBindView reads it back from.
     */
    public static SetLabelsDelegate newInstance(RegUserProfileBean userProfileBean) {

        Bundle args = new Bundle();
        args.putParcelable("user",userProfileBean);

        SetLabelsDelegate fragment = new SetLabelsDelegate();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * tv_next and topbar_btn both lead to skip, which submits without reading the current label
     * selection.
     */
    @OnClick({R.id.btn_label_custom, R.id.topbar_back, R.id.btn_continue,R.id.tv_next,R.id.topbar_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.topbar_back:
                _mActivity.onBackPressed();
                break;
            case R.id.btn_label_custom:
                showAddLabelDialog();

                break;
            case R.id.btn_continue:
                next();
                break;
            case R.id.tv_next:
            case R.id.topbar_btn:
                skip();
                break;
        }
    }

    /**
     * Example: selections hobby id 3, custom "fishing", hobby id 7 give hobbyList "3,7," and
     * labelList "fishing,". Cutting each at its last comma gives hobby "3,7" and label "fishing".
     */
    private void next() {
        List<HobbyBean> selectLabels = labelsView.getSelectLabelDatas();
        StringBuffer hobbyList = new StringBuffer();
        StringBuffer labelList = new StringBuffer();
        boolean hasHobby = false;
        boolean hasLabel = false;
        for ( HobbyBean labelBean : selectLabels) {
            if (labelBean.custom) {
                labelList.append(labelBean.name);
                labelList.append(",");
                hasLabel = true;
            } else {
                hobbyList.append(labelBean.dictionaryid);
                hobbyList.append(",");
                hasHobby = true;
            }
        }
        int lastIndex;
        // The hasHobby and hasLabel flags leave a profile field unchanged when no selection of
        // that kind exists, instead of setting it to an empty string.
        if (hasHobby) {
            lastIndex = hobbyList.lastIndexOf(",");
            if (lastIndex > -1) {
                userProfileBean.hobby = hobbyList.substring(0,lastIndex);
            }
        }
        if (hasLabel) {
            lastIndex = labelList.lastIndexOf(",");
            if (lastIndex > -1) {
                userProfileBean.label = labelList.substring(0,lastIndex);
            }
        }
        // The next step receives the same profile instance with the hobby and label fields now
        // filled in.
        start(SetWechatDelegate.newInstance(userProfileBean));
    }

    private void addLabel(String labelStr) {
        // The custom label goes through the shared provider, so it renders in the same way as the
        // fetched labels.
        HobbyBean hobbyBean = new HobbyBean(labelStr,1,true);
        labelsView.addLabel(hobbyBean,labelTextProvider);
    }

    private void showAddLabelDialog() {
        // OK with an empty field shows a toast and keeps the dialog open. Text made only of spaces
        // still counts as a label, because TextUtils.isEmpty only checks the length.
        new BaseDialogUtils(_mActivity, R.layout.dialog_add_label){
            @Override
            protected boolean convert(Holder holder) {
                TextView cancel = (TextView) holder.getView(R.id.btn_cancel);
                TextView renzhen = (TextView) holder.getView(R.id.btn_ok);
                EditText editText = (EditText) holder.getView(R.id.edit_label);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                renzhen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String label = editText.getText().toString();
                        if (TextUtils.isEmpty(label)) {
                            toast("请输入标签");
                        } else {
                            addLabel(label);
                            dismiss();
                        }
                    }
                });
                return false;
            }
        }.setCanceledOnTouchOutside(false);
    }

    /**
     * Sends the profile as it stands, so label choices made on this page reach the server only if
     * continue already wrote them into the profile.
     */
    private void skip() {
        MProgressDialog.showProgress(_mActivity);
        RestClient.builder()
                .url("my/details-by-improve")
                .paramsNotNull("hobby", userProfileBean.hobby)
                .paramsNotNull("education", userProfileBean.education).paramsNotNull("job", userProfileBean.job)
                .paramsNotNull("label",userProfileBean.label)
                .success(responnse -> {
                    MProgressDialog.dismissProgress();
                    JSONObject object = JSONObject.parseObject(responnse);
                    handleResult(object);
                })
                .failure(() -> {
                    MProgressDialog.dismissProgress();
                    toast("网络错误");
                })
                .error((code, msg) -> {
                    MProgressDialog.dismissProgress();
                })
                .buildWithSig()
                .post();
    }
    /**
     * Only code "200" restarts LauncherActivity. Any other code leaves the user on this page
     * without a message.
     */
    private void handleResult(JSONObject object){
        String code = object.getString("code");
        object.getString("msg");
        if(code.equals("200")){
            LauncherActivity.reStart(_mActivity);
        }
    }
}
