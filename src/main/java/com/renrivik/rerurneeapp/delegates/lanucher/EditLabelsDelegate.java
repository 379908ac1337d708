/*
 * Screen for picking interests: it loads the user's hobby list and saved custom labels from the
 * server and shows them as selectable labels. The user can add custom labels through a dialog, and
 * a save posts the selected hobby ids, the names of newly added labels and the ids of saved labels
 * that were dropped. getLabels runs from onBindView and fills labelList, which next() later
 * compares with the current selection to build the deletion list. The from_page argument from
 * newInstance decides whether back and the top bar button show, what that button does and where
 * the screen goes after a successful save.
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
import com.renrivik.jo3.core.net.callback.IFailure;
import com.renrivik.jo3.core.net.callback.ISuccess;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.HobbyBean;
import com.renrivik.rerurneeapp.bean.IntTypeAdapter;
import com.renrivik.rerurneeapp.bean.LabelBean;
import com.renrivik.rerurneeapp.bean.MyHobbyListDataBean;
import com.renrivik.rerurneeapp.bean.RefreshHomeInfoEvent;
import com.renrivik.rerurneeapp.delegates.lanucher.views.LabelsView;
import com.renrivik.rerurneeapp.delegates.video.VideoDynamicDelegate;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.maning.mndialoglibrary.MProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EditLabelsDelegate extends LeftDelegate {

    @BindView(R.id.btn_continue)
    Button btnContinue;
    @BindView(R.id.labels)
    LabelsView labelsView;

    @BindView(R.id.topbar_title)
    TextView tvTitle;
    @BindView(R.id.topbar_back)
    ImageView ivBack;
    @BindView(R.id.btn_label_custom)
    Button btnLabelCustom;
    @BindView(R.id.topbar_btn)
    TextView btnSkip;

    /**
     * Shared by setLabels and addLabel; it shows a HobbyBean's name and marks it selected when
     * value is 1, so saved labels loaded with value 1 start selected.
     */
    LabelsView.LabelTextProvider labelTextProvider;

    /**
     * Stays empty when the fragment has no arguments bundle; that empty value routes a successful
     * save to the plain toast-and-pop branch.
     */
    String fromPage = "";

    /**
     * Custom labels the server returned on the last load; replaced by setSelectLabels and read by
     * next() to decide which saved labels to delete.
     */
    List<LabelBean> labelList = new ArrayList<>();


    @Override
    public Object setLayout() {
        return R.layout.delegate_edit_labels;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        tvTitle.setText("添加您的兴趣爱好");
        if (getArguments() != null){
            fromPage = getArguments().getString("from_page");
            if (!TextUtils.isEmpty(fromPage)){
                // In the login flow the user cannot go back or use the top bar button; any other
                // non-empty source relabels that button as a submit action.
                if (fromPage.equals("login")){
                    ivBack.setVisibility(View.GONE);
                    btnSkip.setVisibility(View.GONE);
                }else {
                    btnSkip.setText("提交");
                }
            }
        }
        labelTextProvider = new LabelsView.LabelTextProvider<HobbyBean>(){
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
        // Keeps the continue button enabled only while at least one label is selected.
        labelsView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                List<HobbyBean> selectLabelDatas = labelsView.getSelectLabelDatas();
                btnContinue.setEnabled(selectLabelDatas.size() > 0);
            }
        });

        btnContinue.setText("保存");

        getLabels();


    }

    /**
     * Posts to user/myhobbylists and parses the reply with Gson, using IntTypeAdapter for both int
     * and Integer fields. Only a code of "200" fills the view; a failure shows a toast, and an
     * error only closes the progress dialog.
     */
    private void getLabels(){
        MProgressDialog.showProgress(_mActivity);
        RestClient.builder()
                .url("user/myhobbylists")
                .success((responnse)->{
                    MProgressDialog.dismissProgress();
                    Gson gson = new GsonBuilder()
                            .registerTypeAdapter(int.class, new IntTypeAdapter())
                            .registerTypeAdapter(Integer.class, new IntTypeAdapter())
                            .create();
                    MyHobbyListDataBean listBean = gson.fromJson(responnse, MyHobbyListDataBean.class);

                    if (listBean != null && TextUtils.equals(listBean.code, "200")){
                        setSelectLabels(listBean.data);
                    }
                })
                .failure(()->{
                    MProgressDialog.dismissProgress();
                    toast("网络错误");
                })
                .error((code,msg)->{
                    MProgressDialog.dismissProgress();
                })
                .buildWithSig()
                .post();
    }

    /**
     * Puts the server's hobbies first, then one HobbyBean per saved custom label, each with value
     * 1 so the provider shows it as selected.
     */
    private void setSelectLabels(MyHobbyListDataBean.MyHobbyList myHobby ){
        List<HobbyBean> list = new ArrayList<>();
        list.addAll(myHobby.hobby);

        List<LabelBean> label = myHobby.label;
        // Replaced even when the server sends null; next() checks for null before using it.
        labelList = label;
        if (labelList != null && !labelList.isEmpty()){
            for (LabelBean labelBean : labelList) {
                String auditid = labelBean.auditid;
                String content = labelBean.content;
                list.add(new HobbyBean(content,auditid,1,true));
            }
        }
        labelsView.setLabels(list, labelTextProvider);

    }

    @OnClick({R.id.topbar_back,R.id.btn_continue,R.id.btn_label_custom,R.id.topbar_btn})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.topbar_back:
                _mActivity.onBackPressed();
                break;
            case R.id.btn_continue:
                next();
                break;
            case R.id.topbar_btn:
                // The button is hidden in the login flow, but this branch still skips ahead to ID
                // card verification; everywhere else it saves just like the continue button.
                if (fromPage.equals("login")){
                    startWithPop(SetIdCardVerifyDelegate.newInstance("login"));
                }else {
                    next();
                }
                break;
            case R.id.btn_label_custom:
                showAddLabelDialog();
                break;
        }
    }

    /**
     * Splits the selected labels into three groups: plain hobbies add their dictionaryid to a
     * comma list, newly added custom labels add their name, and already saved custom labels are
     * kept aside for the deletion check.
     */
    private void next(){
        List<HobbyBean> selectLabelDatas = labelsView.getSelectLabelDatas();
        StringBuffer hobbyBuffer = new StringBuffer();
        StringBuffer labelBuffer = new StringBuffer();
        String paramHobby = "";
        String paramLabel = "";
        boolean hasHobby = false;
        boolean hasAddLabel = false;
        List<HobbyBean> addCustomLabelList = new ArrayList<>();
        List<HobbyBean> oldCustomLabelList = new ArrayList<>();
        for (HobbyBean labelBean : selectLabelDatas) {
            if (labelBean.custom){
                if (labelBean.add){
                    labelBuffer.append(labelBean.name);
                    labelBuffer.append(",");
                    addCustomLabelList.add(labelBean);
                    hasAddLabel  = true;
                }else {
                    oldCustomLabelList.add(labelBean);
                }
            }else {
                hobbyBuffer.append(labelBean.dictionaryid);
                hobbyBuffer.append(",");
                hasHobby = true;
            }
        }

        // Cuts off the trailing comma. For example, the buffer "3,7," has its last comma at index
        // 3, so substring(0,3) gives "3,7".
        if (hasHobby){
            int lastIndex = hobbyBuffer.lastIndexOf(",");
            if (lastIndex > -1){
                paramHobby = hobbyBuffer.substring(0,lastIndex);
            }
        }
        if (hasAddLabel){
            int lastIndex = labelBuffer.lastIndexOf(",");
            if (lastIndex > -1){
                paramLabel = labelBuffer.substring(0,lastIndex);
            }
        }

        // Previously saved custom labels that are no longer selected get deleted
        String paramDelLabel = "";
        StringBuffer delLabelBuffer = new StringBuffer();
        // A saved label is marked for deletion when no kept custom label has a dictionaryid equal
        // to its auditid. For example, with saved ids a, b and c and only b still selected, the
        // result is "a,c".
        if (labelList != null && !labelList.isEmpty()){
            for (LabelBean labelBean : labelList) {
                String auditid = labelBean.auditid;
                boolean has = false;
                for (HobbyBean hobbyBean : oldCustomLabelList) {
                    if (TextUtils.equals(hobbyBean.dictionaryid,auditid)){
                        has = true;
                    }
                }
                if (!has){
                    delLabelBuffer.append(auditid);
                    delLabelBuffer.append(",");
                }
            }
            int lastIndex = delLabelBuffer.lastIndexOf(",");
            if (lastIndex > -1){
                paramDelLabel = delLabelBuffer.substring(0,lastIndex);
            }
        }

        MProgressDialog.showProgress(getContext());
        // Any of the three parameters stays an empty string when its group was empty.
        RestClient.builder()
                .url("user/hobby-up")
                .paramsNotNull("hobby",paramHobby)
                .paramsNotNull("label",paramLabel)
                .paramsNotNull("auditid",paramDelLabel)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String responnse) {
                        MProgressDialog.dismissProgress();
                        // A reply whose code is not "200" only closes the progress dialog and
                        // leaves the screen open.
                        JSONObject object = JSONObject.parseObject(responnse);
                        String code = object.getString("code");
                        if (TextUtils.equals(code,"200")){
                            // Login replaces this screen with the video screen. Home posts a
                            // RefreshHomeInfoEvent so the home page reloads, then pops. Any other
                            // non-empty source does nothing more, and an empty source shows a
                            // toast and pops.
                            if (!TextUtils.isEmpty(fromPage)) {
                                if (fromPage.equals("login")){
                                    startWithPop(VideoDynamicDelegate.newInstance("login"));
                                }else if (fromPage.equals("home")){
                                    EventBus.getDefault().post(new RefreshHomeInfoEvent());
                                    pop();
                                }
                            }else {
                                toast("修改成功");
                                pop();

                            }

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
                .error((code,msg)->{
                    MProgressDialog.dismissProgress();
                    toast("网络错误");
                })
                .buildWithSig()
                .post();
    }


    @Override
    public boolean onBackPressedSupport() {
        // Returning true swallows back presses in the login flow, so the user must finish or skip.
        if (!TextUtils.isEmpty(fromPage)){
            if (fromPage.equals("login")){
                return true;
            }
        }
        return super.onBackPressedSupport();

    }

    /**
     * The new label exists only in the view until next() sends its name in the "label" parameter.
     */
    private void addLabel(String label){
        HobbyBean customLabel = new HobbyBean(label, 1,true);
        labelsView.addLabel(customLabel,labelTextProvider);
    }

    /**
     * The dialog cannot be closed by touching outside it. Empty input shows a toast and keeps the
     * dialog open, and valid input adds the label and closes it.
     */
    private void showAddLabelDialog(){
        new BaseDialogUtils(_mActivity,R.layout.dialog_add_label){
            @Override
            protected boolean convert(BaseDialogUtils.Holder holder) {
                TextView cancel = (TextView) holder.getView(R.id.btn_cancel);
                TextView renzhen = (TextView) holder.getView(R.id.btn_ok);
                EditText editText = (EditText) holder.getView(R.id.edit_label);
                cancel.setOnClickListener((view)->{
                    dismiss();
                });
                renzhen.setOnClickListener((view)->{
                    String label = editText.getText().toString();
                    if (TextUtils.isEmpty(label)){
                        toast("请输入标签");
                    }else {
                        addLabel(label);
                        dismiss();
                    }
                });
                return false;
            }
        }.setCanceledOnTouchOutside(false);
    }

    /**
     * Stores fromPage under "from_page", which onBindView reads back into the fromPage field.
     */
    public static EditLabelsDelegate newInstance(String fromPage) {

        Bundle args = new Bundle();
        EditLabelsDelegate fragment = new EditLabelsDelegate();
        args.putString("from_page", fromPage);
        fragment.setArguments(args);
        return fragment;
    }
}
