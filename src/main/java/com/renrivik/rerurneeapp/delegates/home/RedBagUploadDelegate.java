/*
 * Shows the avatar step of a multi-step reward flow. On bind it fetches the user's task statuses,
 * sets the progress banner and score text, and keeps the list of pending steps with the avatar
 * step removed. Tapping the avatar or the add icon opens the image dialog, and so does the button
 * while no image has been uploaded; the upload result stores the image URL and previews it. Once a
 * URL is held, the button saves it to the profile, caches it locally and opens the page for the
 * next pending step, or goes back when none remain.
 */
package com.renrivik.rerurneeapp.delegates.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.maning.mndialoglibrary.MProgressDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class RedBagUploadDelegate extends LeftDelegate implements LeftDelegate.IImageUploadListener {

    @BindView(R.id.iv_add)
    ImageView iv_add;
    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.ll_top)
    ImageView ll_top;
    @BindView(R.id.btn_next)
    TextView btn_next;
    @BindView(R.id.tv_step)
    TextView tv_step;
    /**
     * Pending step keys in server order (face, selection, photo, auth). getData replaces this
     * list, so until that request succeeds it stays empty and a save takes the no-steps-left
     * branch.
     */
    private ArrayList<String> doList = new ArrayList<>();
    /**
     * Remote URL of the uploaded avatar; null until onUploadResult runs, and that decides whether
     * the next button picks an image or saves.
     */
    private String url;

    /**
     * Stores the given list in the arguments under the key "list"; saveData uses the same factory
     * to open this page again when face_status is first.
     */
    public static RedBagUploadDelegate newInstance(ArrayList<String> doList) {
        RedBagUploadDelegate delegate = new RedBagUploadDelegate();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("list", doList);
        delegate.setArguments(bundle);
        return delegate;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) throws Exception {
        getData();
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_redbag_upload;
    }

    @OnClick({R.id.iv_back, R.id.iv_head, R.id.btn_next, R.id.iv_add})
    public void setClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Posts the same "red_bag" string event that saveData posts after the last step,
                // then leaves the page.
                EventBus.getDefault().post("red_bag");
                _mActivity.onBackPressed();
                break;
            case R.id.iv_head:
            case R.id.iv_add:
                showHeadDialog(1000, 1000, true, true, this);
                break;
            case R.id.btn_next:
                // With no uploaded URL the button acts like tapping the avatar; only after
                // onUploadResult has run does it submit.
                if (TextUtils.isEmpty(url)) {
                    showHeadDialog(1000, 1000, true, true, this);
                } else {
                    saveData();
                }
                break;
        }
    }


    @Override
    public void onTakePictureResult(String filePath) {

    }

    @Override
    public void onUploadResult(String url) {
        // Keeping the URL here makes btn_next call saveData instead of reopening the picker, and
        // the button text changes to match.
        this.url = url;
        btn_next.setText("下一步");
        Glide.with(_mActivity)
                .load(url)
                .apply(new RequestOptions().placeholder(R.drawable.ic_default_head))
                .into(iv_head);
    }

    private void saveData() {
        MProgressDialog.showProgress(_mActivity, "正在上传");
        RestClient.builder()
                .url("my/user_register_edit")
                .params("face", url)
                .success(responnse -> {
                    // Any code other than "200" only closes the progress dialog, so nothing is
                    // stored and the page stays for another try.
                    if (!TextUtils.equals(JSONObject.parseObject(responnse).getString("code"), "200")) {
                        MProgressDialog.dismissProgress();
                        return;
                    }
                    LeftPreference.addCustomAppProfile("face", url);
                    FACE = url;
                    MProgressDialog.dismissProgress();
                    toast("上传成功");

                    // Routes on the first pending key, and getData has already removed
                    // "face_status". Example: statuses face 0, selection 1, photo 0, auth 0 give
                    // doList [photo_status, auth_status], which opens the gallery page.
                    if (doList.size() > 0 && TextUtils.equals(doList.get(0), "face_status")) {
                        startWithPop(RedBagUploadDelegate.newInstance(doList));
                    } else if (doList.size() > 0 && TextUtils.equals(doList.get(0), "selction_status")) {
                        startWithPop(RedBagChoiceDelegate.newInstance(doList));
                    } else if (doList.size() > 0 && TextUtils.equals(doList.get(0), "photo_status")) {
                        startWithPop(RedBagGalleryDelegate.newInstance(doList));
                    } else if (doList.size() > 0 && TextUtils.equals(doList.get(0), "auth_status")) {
                        startWithPop(RedBagRealDelegate.newInstance(doList));
                    }else if(doList.size() == 0){
                        EventBus.getDefault().post("red_bag");
                        pop();
                    }
                })
                .error((code, msg) -> {
                    // A failed request only hides the progress dialog; url is kept, so the next
                    // tap sends the same image.
                    MProgressDialog.dismissProgress();
                })
                .buildWithSig()
                .post();
    }

    private void getData() {
        RestClient.builder()
                .url("activity/get-status")
                .success(responnse -> {
                    JSONObject jsonObject = JSONObject.parseObject(responnse);
                    if (TextUtils.equals(jsonObject.getString("code"), "200")) {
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

                        // Each of the four keys goes into exactly one list. "1", or "2" for auth,
                        // counts as done; any other value, including a missing field (null),
                        // counts as pending. Both lists keep the fixed order face, selection,
                        // photo, auth.
                        ArrayList<String> didList = new ArrayList<>();
                        doList = new ArrayList<>();
                        if (TextUtils.equals(face_status, "1")) {
                            didList.add("face_status");
                        } else {
                            doList.add("face_status");
                        }
                        if (TextUtils.equals(selction_status, "1")) {
                            didList.add("selction_status");
                        } else {
                            doList.add("selction_status");
                        }
                        if (TextUtils.equals(photo_status, "1")) {
                            didList.add("photo_status");
                        } else {
                            doList.add("photo_status");
                        }
                        if (TextUtils.equals(auth_status, "1")) {
                            didList.add("auth_status");
                        } else if (TextUtils.equals(auth_status, "2")) {
                            didList.add("auth_status");
                        } else {
                            doList.add("auth_status");
                        }
                        // index is the 1-based number of the current step, the done count plus
                        // one. Example: face and photo done gives didList size 2, index 3 and the
                        // gallery banner. With all four done index stays 0 and the banner is left
                        // as it is.
                        int index = 0;
                        if (didList.size() == 0) {
                            index = 1;
                        } else if (didList.size() == 1) {
                            index = 2;
                        } else if (didList.size() == 2) {
                            index = 3;
                        } else if (didList.size() == 3) {
                            index = 4;
                        }
                        tv_step.setText("完成" + score);
                        if (index == 1) {
                            ll_top.setImageResource(R.mipmap.img_redbag_upload_step);
                        } else if (index == 2) {
                            ll_top.setImageResource(R.mipmap.img_redbag_choice_step);
                        } else if (index == 3) {
                            ll_top.setImageResource(R.mipmap.img_redbag_gallery_step);
                        } else if (index == 4) {
                            ll_top.setImageResource(R.mipmap.img_redbag_real_step);
                        }

                        // this page handles the avatar step, so drop it from the remaining steps
                        for (int i = 0; i < doList.size(); i++) {
                            if (TextUtils.equals("face_status", doList.get(i))) {
                                // face_status is added first whenever it is pending, so it is
                                // found at index 0; the return exits the callback right after the
                                // removal.
                                doList.remove(i);
                                return;
                            }
                        }

                    }
                })
                .error((code, msg) -> {
                    // On failure only the server message is shown; doList and the banner keep
                    // their previous state.
                    toast(msg);
                })
                .buildWithSig()
                .post();
    }

}
