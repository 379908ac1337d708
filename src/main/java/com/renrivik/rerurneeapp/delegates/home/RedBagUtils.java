/*
 * Builds the progress dialog for a four-task reward flow from a raw status response. When the
 * dialog binds, it parses the JSON, saves a few values to local preferences, marks how many steps
 * are done, labels steps two to five with completed tasks first and pending ones after, and wires
 * its buttons. When the overall status is "4", the button either claims the reward through
 * openRedBag or reports that verification is pending. Otherwise it records the click with
 * clickUpload and opens the page for the first pending task, passing the pending list. Callers get
 * the dialog through getDialogUtils.
 */
package com.renrivik.rerurneeapp.delegates.home;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.net.RestClentBuilder;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.activitys.ProxyActivity;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class RedBagUtils {

    /**
     * Raw JSON from the status request, parsed inside the dialog's convert callback.
     */
    private String response;
    private BaseDialogUtils dialogUtils;
    /**
     * Host activity used for both dialogs, as the request loader, and to start the next page.
     */
    private ProxyActivity activity;
    /**
     * Both constructors assign response and activity before initView, because the dialog callbacks
     * read these fields.
     */
    public RedBagUtils(LeftDelegate delegate, String response){
        this.response = response;
        activity = delegate.getProxyActivity();
        initView();
    }

    public RedBagUtils(ProxyActivity activity, String response){
        this.activity = activity;
        this.response = response;
        initView();
    }

    private void initView() {
        // Anonymous BaseDialogUtils whose convert callback looks up the views and then fills them
        // from response. The view fields declared inside belong to this anonymous class.
        dialogUtils = new BaseDialogUtils(activity, R.layout.dialog_home_redbag) {

            TextView tv_step_dec_1,tv_step_dec_2,tv_step_dec_3,tv_step_dec_4,tv_step_dec_5;
            TextView tv_step_1,tv_step_2,tv_step_3,tv_step_4,tv_step_5;
            ImageView iv_step_1,iv_step_2,iv_step_3,iv_step_4,iv_step_5,iv_close;
            ConstraintLayout btn_next;
            TextView tv_step;
            TextView tv_percentage;

            @Override
            protected boolean convert(Holder holder) {
                initView(holder);
                // Views are looked up first because initStep writes to them; the btn_next and
                // iv_close arguments are those same fields.
                initStep(response,btn_next,iv_close);
                return false;
            }

            private void initView(Holder holder) {
                tv_step_dec_1 = holder.getView(R.id.tv_step_dec_1);
                tv_step_dec_2 = holder.getView(R.id.tv_step_dec_2);
                tv_step_dec_3 = holder.getView(R.id.tv_step_dec_3);
                tv_step_dec_4 = holder.getView(R.id.tv_step_dec_4);
                tv_step_dec_5 = holder.getView(R.id.tv_step_dec_5);
                tv_step_1 = holder.getView(R.id.tv_step_1);
                tv_step_2 = holder.getView(R.id.tv_step_2);
                tv_step_3 = holder.getView(R.id.tv_step_3);
                tv_step_4 = holder.getView(R.id.tv_step_4);
                tv_step_5 = holder.getView(R.id.tv_step_5);
                iv_step_1 = holder.getView(R.id.iv_step_1);
                iv_step_2 = holder.getView(R.id.iv_step_2);
                iv_step_3 = holder.getView(R.id.iv_step_3);
                iv_step_4 = holder.getView(R.id.iv_step_4);
                iv_step_5 = holder.getView(R.id.iv_step_5);
                iv_close = holder.getView(R.id.iv_close);
                btn_next = holder.getView(R.id.btn_next);
                tv_step = holder.getView(R.id.tv_step);
                tv_percentage = holder.getView(R.id.tv_percentage);
            }

            private void initStep(String response,ConstraintLayout btn_next, ImageView iv_close) {
                JSONObject jsonObject = JSONObject.parseObject(response);
                // Reads the same status fields as the upload page. status drives the final-stage
                // branch, while score and score_sum feed the two progress texts.
                JSONObject info = jsonObject.getJSONObject("data");
                String photo_status = info.getString("photo_status");
                String selction_status = info.getString("selction_status");
                String auth_status = info.getString("auth_status");
                String face_status = info.getString("face_status");
                String status = info.getString("status");
                String selection_info = info.getString("selction_info");
                String mobile = info.getString("mobile");
                String score = info.getString("score");
                String next_score = info.getString("score_sum");

                // Saves selection info, mobile and score to local preferences each time the dialog
                // binds.
                LeftPreference.addCustomAppProfile("selction_info",selection_info);
                LeftPreference.addCustomAppProfile("redbag_mobile",mobile);
                LeftPreference.addCustomAppProfile("redbag_score",score);

                // Classifies the tasks the same way RedBagUploadDelegate.getData does: "1", or "2"
                // for auth, is done and anything else, including null, is pending. The two lists
                // together always hold the four keys in the order face, selection, photo, auth.
                ArrayList<String> didList = new ArrayList<>();
                ArrayList<String> doList = new ArrayList<>();
                if(TextUtils.equals(face_status,"1")){
                    didList.add("face_status");
                }else {
                    doList.add("face_status");
                }
                if(TextUtils.equals(selction_status,"1")){
                    didList.add("selction_status");
                }else {
                    doList.add("selction_status");
                }
                if(TextUtils.equals(photo_status,"1")){
                    didList.add("photo_status");
                }else {
                    doList.add("photo_status");
                }
                if(TextUtils.equals(auth_status,"1")){
                    didList.add("auth_status");
                }else if(TextUtils.equals(auth_status,"2")){
                    didList.add("auth_status");
                }else {
                    doList.add("auth_status");
                }

                // For n completed tasks, markers 1 to n+1 are shown, description n+1 gets the
                // score text, and redbag_step is saved as n+1. Example: face and selection done
                // gives n=2, so markers 1–3 and tv_step_dec_3 are shown and redbag_step is "3".
                // With n=4 none of these branches runs.
                if(didList.size() == 0){
                    tv_step_dec_1.setVisibility(View.VISIBLE);
                    iv_step_1.setVisibility(View.VISIBLE);
                    tv_step_dec_1.setText("完成"+score);
                    LeftPreference.addCustomAppProfile("redbag_step","1");
                }else if(didList.size() == 1){
                    tv_step_dec_2.setVisibility(View.VISIBLE);
                    iv_step_1.setVisibility(View.VISIBLE);
                    iv_step_2.setVisibility(View.VISIBLE);
                    tv_step_dec_2.setText("完成"+score);
                    LeftPreference.addCustomAppProfile("redbag_step","2");
                }else if(didList.size() == 2){
                    tv_step_dec_3.setVisibility(View.VISIBLE);
                    iv_step_1.setVisibility(View.VISIBLE);
                    iv_step_2.setVisibility(View.VISIBLE);
                    iv_step_3.setVisibility(View.VISIBLE);
                    tv_step_dec_3.setText("完成"+score);
                    LeftPreference.addCustomAppProfile("redbag_step","3");
                }else if(didList.size() == 3){
                    tv_step_dec_4.setVisibility(View.VISIBLE);
                    iv_step_1.setVisibility(View.VISIBLE);
                    iv_step_2.setVisibility(View.VISIBLE);
                    iv_step_3.setVisibility(View.VISIBLE);
                    iv_step_4.setVisibility(View.VISIBLE);
                    tv_step_dec_4.setText("完成"+score);
                    LeftPreference.addCustomAppProfile("redbag_step","4");
                }

                // The percentage text uses score_sum, while the step description above uses score.
                tv_percentage.setText("完成"+next_score);

                tv_step_1.setText("完成注册");
                // completed steps first, then pending ones, each into the next empty step label
                for (int i = 0; i < didList.size(); i++) {
                    String content = "";
                    if(TextUtils.equals(didList.get(i),"face_status")){
                        content = "上传头像";
                    }else if(TextUtils.equals(didList.get(i),"selction_status")){
                        content = "择偶条件";
                    }else if(TextUtils.equals(didList.get(i),"photo_status")){
                        content = "上传相册";
                    }else if(TextUtils.equals(didList.get(i),"auth_status")){
                        content = "实名认证";
                    }

                    // Fills the first of labels 2–5 whose text is still empty. With four keys
                    // across both lists, each label gets one. Example: only photo done puts the
                    // photo label in slot 2, then face, selection and auth in slots 3–5.
                    if(TextUtils.isEmpty(tv_step_2.getText().toString())){
                        tv_step_2.setText(content);
                    }else if(TextUtils.isEmpty(tv_step_3.getText().toString())){
                        tv_step_3.setText(content);
                    }else if(TextUtils.isEmpty(tv_step_4.getText().toString())){
                        tv_step_4.setText(content);
                    }else if(TextUtils.isEmpty(tv_step_5.getText().toString())){
                        tv_step_5.setText(content);
                    }
                }

                // Pending tasks fill the remaining empty slots after the completed ones.
                for (int i = 0; i < doList.size(); i++) {
                    String content = "";
                    if(TextUtils.equals(doList.get(i),"face_status")){
                        content = "上传头像";
                    }else if(TextUtils.equals(doList.get(i),"selction_status")){
                        content = "择偶条件";
                    }else if(TextUtils.equals(doList.get(i),"photo_status")){
                        content = "上传相册";
                    }else if(TextUtils.equals(doList.get(i),"auth_status")){
                        content = "实名认证";
                    }

                    if(TextUtils.isEmpty(tv_step_2.getText().toString())){
                        tv_step_2.setText(content);
                    }else if(TextUtils.isEmpty(tv_step_3.getText().toString())){
                        tv_step_3.setText(content);
                    }else if(TextUtils.isEmpty(tv_step_4.getText().toString())){
                        tv_step_4.setText(content);
                    }else if(TextUtils.isEmpty(tv_step_5.getText().toString())){
                        tv_step_5.setText(content);
                    }
                }

                // Status "4" shows every marker and hides the percentage text. Only auth "1" or
                // "2" sets listeners here, so any other auth value leaves both buttons without
                // handlers from this code.
                if(TextUtils.equals(status,"4")){
                    tv_step_dec_5.setVisibility(View.VISIBLE);
                    iv_step_1.setVisibility(View.VISIBLE);
                    iv_step_2.setVisibility(View.VISIBLE);
                    iv_step_3.setVisibility(View.VISIBLE);
                    iv_step_4.setVisibility(View.VISIBLE);
                    iv_step_5.setVisibility(View.VISIBLE);
                    tv_percentage.setVisibility(View.GONE);
                    if(TextUtils.equals(auth_status,"1")){

                        // Claiming writes activity "0" to preferences, posts "open_redbag", sends
                        // the claim request and closes this dialog; the claim result appears in
                        // its own dialog.
                        btn_next.setOnClickListener(v -> {
                            LeftPreference.addCustomAppProfile("activity","0");
                            EventBus.getDefault().post("open_redbag");
                            openRedBag();
                            dismiss();
                        });

                        iv_close.setOnClickListener(v -> {
                            dismiss();
                        });
                        tv_step.setText("领取红包");

                    }else if(TextUtils.equals(auth_status,"2")){
                        // While verification is pending, description 4 is hidden, the score moves
                        // to description 5, and the button only shows a toast.
                        tv_step_dec_4.setVisibility(View.INVISIBLE);
                        tv_step_dec_5.setText("完成"+score);
                        tv_step.setText("正在审核");

                        btn_next.setOnClickListener(v -> {
                            ToastUtils.show("正在审核中，请耐心等候");
                            dismiss();
                        });

                        iv_close.setOnClickListener(v -> {
                            dismiss();
                        });
                    }
                }else {
                    // For any other status, the first pending task picks the button text and the
                    // page to open. Each branch records "2" on the button and "3" on close through
                    // clickUpload. The opened page gets the whole doList, its own key included.
                    // With an empty doList no listeners are set.
                    if(doList.size() > 0 && TextUtils.equals(doList.get(0),"face_status")){
                        tv_step.setText("去上传头像");
                        btn_next.setOnClickListener(v -> {
                            clickUpload("face_status","2");
                            activity.start(RedBagUploadDelegate.newInstance(doList));
                            dismiss();
                        });
                        iv_close.setOnClickListener(v -> {
                            clickUpload("face_status","3");
                            dismiss();
                        });
                    }else if(doList.size() > 0 && TextUtils.equals(doList.get(0),"selction_status")){
                        tv_step.setText("去完成择偶条件");
                        btn_next.setOnClickListener(v -> {
                            clickUpload("selction_status","2");
                            activity.start(RedBagChoiceDelegate.newInstance(doList));
                            dismiss();
                        });
                        iv_close.setOnClickListener(v -> {
                            clickUpload("selction_status","3");
                            dismiss();
                        });
                    }else if(doList.size() > 0 && TextUtils.equals(doList.get(0),"photo_status")){
                        tv_step.setText("去上传相册");
                        btn_next.setOnClickListener(v -> {
                            clickUpload("photo_status","2");
                            activity.start(RedBagGalleryDelegate.newInstance(doList));
                            dismiss();
                        });
                        iv_close.setOnClickListener(v -> {
                            clickUpload("photo_status","3");
                            dismiss();
                        });
                    }else if(doList.size() > 0 && TextUtils.equals(doList.get(0),"auth_status")){
                        tv_step.setText("去完善认证");
                        btn_next.setOnClickListener(v -> {
                            clickUpload("auth_status","2");
                            activity.start(RedBagRealDelegate.newInstance(doList));
                            dismiss();
                        });
                        iv_close.setOnClickListener(v -> {
                            clickUpload("auth_status","3");
                            dismiss();
                        });
                    }
                }

            }

        };
    }

    /**
     * Requests the reward. On code "200" it shows a second dialog with data.expire_time in
     * tv_content, which closes on a background tap. Other codes do nothing, and failures show the
     * message as a toast.
     */
    private void openRedBag() {
        RestClient.builder()
                .url("activity/receive-member")
                .success(responnse -> {
                    JSONObject jsonObject = JSONObject.parseObject(responnse);
                    if (TextUtils.equals(jsonObject.getString("code"), "200")) {

                        JSONObject info = jsonObject.getJSONObject("data");
                        String content = info.getString("expire_time");
                        BaseDialogUtils dialogUtils = new BaseDialogUtils(activity, R.layout.dialog_home_redbag_open) {
                            @Override
                            protected boolean convert(Holder holder) {
                                holder.getView(R.id.v_background).setOnClickListener(v -> {
                                    dismiss();
                                });
                                TextView textView = holder.getView(R.id.tv_content);
                                textView.setText(content);
                                return false;
                            }
                        };
                        // close the opened red bag dialog automatically after 3 seconds
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The no-argument Handler posts to the looper of the thread that
                                // created it, so this dismiss runs on that thread after 3000 ms.
                                dialogUtils.dismiss();
                            }
                        }, 3000);
                    }
                })
                .error((code, msg) -> {
                    ToastUtils.show(msg);
                })
                .buildWithSig()
                .post();
    }

    /**
     * Returns the dialog that initView builds in either constructor.
     */
    public BaseDialogUtils getDialogUtils() {
        return dialogUtils;
    }

    /**
     * Posts one type=value pair to add-record while showing the activity's loader. Callers pass
     * "2" for the button and "3" for close. A "200" reply triggers nothing, and failures only show
     * a toast.
     */
    private void clickUpload(String type,String value){
        RestClentBuilder restClentBuilder = RestClient.builder()
                .url("activity/add-record")
                .loader(activity);
        restClentBuilder.params(type,value)
                .success(responnse -> {
                    JSONObject jsonObject = JSONObject.parseObject(responnse);
                    if (TextUtils.equals(jsonObject.getString("code"), "200")) {
                    }
                })
                .error((code, msg) -> {
                    ToastUtils.show(msg);
                })
                .buildWithSig()
                .post();
    }

}
