/*
 * Collects up to six photos for one step of a multi-step red bag flow and submits them. Tapping a
 * slot records its number in index and opens the picture dialog with this fragment as listener.
 * onUploadResult then writes the returned URL into the matching url_N field, shows it with Glide
 * and reveals that slot's delete icon. getData runs when the view is bound: it fetches the step
 * statuses, picks the progress header image and builds doList of the steps still open, minus this
 * one. uploadImage sends the collected URLs and, once the server accepts them, uses the head of
 * doList to choose the next screen or leave the flow.
 */
package com.renrivik.rerurneeapp.delegates.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.makeramen.roundedimageview.RoundedImageView;
import com.maning.mndialoglibrary.MProgressDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class RedBagGalleryDelegate extends LeftDelegate implements LeftDelegate.IImageUploadListener {

    @BindView(R.id.iv_gallery_1)
    RoundedImageView iv_gallery_1;
    @BindView(R.id.iv_gallery_2)
    RoundedImageView iv_gallery_2;
    @BindView(R.id.iv_gallery_3)
    RoundedImageView iv_gallery_3;
    @BindView(R.id.iv_gallery_4)
    RoundedImageView iv_gallery_4;
    @BindView(R.id.iv_gallery_5)
    RoundedImageView iv_gallery_5;
    @BindView(R.id.iv_gallery_6)
    RoundedImageView iv_gallery_6;
    @BindView(R.id.iv_delete_1)
    ImageView iv_delete_1;
    @BindView(R.id.iv_delete_2)
    ImageView iv_delete_2;
    @BindView(R.id.iv_delete_3)
    ImageView iv_delete_3;
    @BindView(R.id.iv_delete_4)
    ImageView iv_delete_4;
    @BindView(R.id.iv_delete_5)
    ImageView iv_delete_5;
    @BindView(R.id.iv_delete_6)
    ImageView iv_delete_6;

    @BindView(R.id.tv_step)
    TextView tv_step;
    @BindView(R.id.ll_top)
    ImageView ll_top;
    @BindView(R.id.rl_1)
    RelativeLayout rl_1;
    /**
     * Slot number, 1 to 6, that the next upload result belongs to. It is 0 until a slot is tapped,
     * and onUploadResult ignores any value outside 1 to 6. Only one pending slot is remembered, so
     * the last slot tapped wins.
     */
    private int index = 0;
    /**
     * Keys of the steps not yet finished, in the fixed order face, selection, photo, auth. It is
     * set only by getData and stays null until that request succeeds.
     */
    private ArrayList<String> doList;

    /**
     * Uploaded URL per slot, where null means the slot is empty. onUploadResult sets it, the
     * delete icons clear it, and uploadImage reads all six in slot order.
     */
    private String url_1;
    private String url_2;
    private String url_3;
    private String url_4;
    private String url_5;
    private String url_6;

    /**
     * Stores the given step list in the arguments under "list", the same key RedBagRealDelegate
     * reads back.
     */
    public static RedBagGalleryDelegate newInstance(ArrayList<String> doList) {
        RedBagGalleryDelegate delegate = new RedBagGalleryDelegate();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("list", doList);
        delegate.setArguments(bundle);
        return delegate;
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_redbag_gallery;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) throws Exception {
        // Statuses load as soon as the view is bound, so the header, score text and doList can be
        // ready before Next is pressed. Until the response arrives, doList stays null.
        getData();
    }

    /**
     * One handler for back, Next, the six slot rows and the six delete icons, dispatched on the
     * view id.
     */
    @OnClick({R.id.iv_back,R.id.btn_next,R.id.iv_delete_1,R.id.iv_delete_2,R.id.iv_delete_3,R.id.iv_delete_4,R.id.iv_delete_5,R.id.iv_delete_6,R.id.rl_1, R.id.rl_2, R.id.rl_3, R.id.rl_4, R.id.rl_5, R.id.rl_6})
    public void setClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Posts the "red_bag" event before going back. The upload success path posts the
                // same event when it ends the flow.
                EventBus.getDefault().post("red_bag");
                _mActivity.onBackPressed();
                break;
            case R.id.btn_next:
                uploadImage();
                break;
            case R.id.rl_1:
                // Returns without opening the dialog when ClickUtil.check reports true for this
                // row id. index is left unchanged in that case, so a pending result still goes to
                // the earlier slot.
                if (ClickUtil.check(R.id.rl_1)) {
                    return;
                }
                // index must be set before the dialog opens, because onUploadResult uses it to
                // decide which slot receives the URL.
                index = 1;
                showPicDialog(1000, 1000, true, true, this);
                break;
            case R.id.rl_2:
                if (ClickUtil.check(R.id.rl_2)) {
                    return;
                }
                index = 2;
                showPicDialog(1000, 1000, true, true, this);
                break;
            case R.id.rl_3:
                if (ClickUtil.check(R.id.rl_3)) {
                    return;
                }
                index = 3;
                showPicDialog(1000, 1000, true, true, this);
                break;
            case R.id.rl_4:
                if (ClickUtil.check(R.id.rl_4)) {
                    return;
                }
                index = 4;
                showPicDialog(1000, 1000, true, true, this);
                break;
            case R.id.rl_5:
                if (ClickUtil.check(R.id.rl_5)) {
                    return;
                }
                index = 5;
                showPicDialog(1000, 1000, true, true, this);
                break;
            case R.id.rl_6:
                if (ClickUtil.check(R.id.rl_6)) {
                    return;
                }
                index = 6;
                showPicDialog(1000, 1000, true, true, this);
                break;
            // Clearing the URL is what removes the photo from the upload; clearing the image and
            // hiding the icon only change what is shown.
            case R.id.iv_delete_1:
                url_1 = null;
                iv_gallery_1.setImageDrawable(null);
                iv_delete_1.setVisibility(View.GONE);
                break;
            case R.id.iv_delete_2:
                url_2 = null;
                iv_gallery_2.setImageDrawable(null);
                iv_delete_2.setVisibility(View.GONE);
                break;
            case R.id.iv_delete_3:
                url_3 = null;
                iv_gallery_3.setImageDrawable(null);
                iv_delete_3.setVisibility(View.GONE);
                break;
            case R.id.iv_delete_4:
                url_4 = null;
                iv_gallery_4.setImageDrawable(null);
                iv_delete_4.setVisibility(View.GONE);
                break;
            case R.id.iv_delete_5:
                url_5 = null;
                iv_gallery_5.setImageDrawable(null);
                iv_delete_5.setVisibility(View.GONE);
                break;
            case R.id.iv_delete_6:
                url_6 = null;
                iv_gallery_6.setImageDrawable(null);
                iv_delete_6.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onTakePictureResult(String path) {

    }

    @Override
    public void onUploadResult(String url) {
        // Routes the URL to the slot tapped last. Example: tapping rl_3 sets index to 3, so a
        // later result fills url_3 and iv_gallery_3 and shows iv_delete_3. A second result without
        // another tap overwrites that same slot.
        switch (index) {
            case 1:
                url_1 = url;
                Glide.with(_mActivity).load(url).into(iv_gallery_1);
                iv_delete_1.setVisibility(View.VISIBLE);
                break;
            case 2:
                url_2 = url;
                Glide.with(_mActivity).load(url).into(iv_gallery_2);
                iv_delete_2.setVisibility(View.VISIBLE);
                break;
            case 3:
                url_3 = url;
                Glide.with(_mActivity).load(url).into(iv_gallery_3);
                iv_delete_3.setVisibility(View.VISIBLE);
                break;
            case 4:
                url_4 = url;
                Glide.with(_mActivity).load(url).into(iv_gallery_4);
                iv_delete_4.setVisibility(View.VISIBLE);
                break;
            case 5:
                url_5 = url;
                Glide.with(_mActivity).load(url).into(iv_gallery_5);
                iv_delete_5.setVisibility(View.VISIBLE);
                break;
            case 6:
                url_6 = url;
                Glide.with(_mActivity).load(url).into(iv_gallery_6);
                iv_delete_6.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Joins the non-empty URLs in slot order, each followed by "|", and leaves no gap for empty
     * slots. Example: slots 1 and 3 holding a and b give "a|b|".
     */
    private void uploadImage() {
        StringBuilder photo = new StringBuilder();
        if (!TextUtils.isEmpty(url_1)) {
            photo.append(url_1).append("|");
        }
        if (!TextUtils.isEmpty(url_2)) {
            photo.append(url_2).append("|");
        }
        if (!TextUtils.isEmpty(url_3)) {
            photo.append(url_3).append("|");
        }
        if (!TextUtils.isEmpty(url_4)) {
            photo.append(url_4).append("|");
        }
        if (!TextUtils.isEmpty(url_5)) {
            photo.append(url_5).append("|");
        }
        if (!TextUtils.isEmpty(url_6)) {
            photo.append(url_6).append("|");
        }
        // With no photo at all, nothing is sent. Clicking rl_1 from code runs the slot 1 branch of
        // setClick and opens the picture dialog instead.
        if (TextUtils.isEmpty(url_1) && TextUtils.isEmpty(url_2) && TextUtils.isEmpty(url_3) && TextUtils.isEmpty(url_4) && TextUtils.isEmpty(url_5) && TextUtils.isEmpty(url_6)) {
            rl_1.performClick();
            return;
        }
        // The progress dialog is dismissed in both the success and the error callback.
        MProgressDialog.showProgress(_mActivity, "正在上传");
        RestClient.builder()
                .url("photo/photo-add")
                .loader(_mActivity)
                .params("photo", photo.toString())
                .success(responnse -> {
                    MProgressDialog.dismissProgress();
                    // Without the step list, the flow is left the same way as with the back button.
                    if (doList == null) {
                        EventBus.getDefault().post("red_bag");
                        pop();
                        return;
                    }
                    // Each branch replaces this screen with the one for the first open step and
                    // passes the whole list along. When the list is non-empty but its head matches
                    // none of the four keys, the dialog closes and the user stays on this screen.
                    if (doList.size()>0&&TextUtils.equals(doList.get(0),"face_status")) {
                        startWithPop(RedBagUploadDelegate.newInstance(doList));
                    }else if (doList.size()>0&&TextUtils.equals(doList.get(0),"selction_status")){
                        startWithPop(RedBagChoiceDelegate.newInstance(doList));
                    }else  if (doList.size()>0&&TextUtils.equals(doList.get(0),"photo_status")){
                        //拍照
                        startWithPop(RedBagGalleryDelegate.newInstance(doList));
                    }else  if (doList.size()>0&&TextUtils.equals(doList.get(0),"auth_status")){
                        //实名
                        startWithPop(RedBagRealDelegate.newInstance(doList));
                    }else if (doList.size()==0){
                      //全部完成了
                        EventBus.getDefault().post("red_bag");
                        // This is the same exit as the null case above: the event is posted and
                        // this screen is popped.
                        pop();
                    }
                })
                .error((code, msg) -> MProgressDialog.dismissProgress())
                .buildWithSig()
                .post();
    }

    /**
     * Reads the four step statuses from activity/get-status. A status equal to "1" marks a step
     * done, and auth also counts as done on "2". Any other value, including a missing field, puts
     * the step into doList.
     */
    private void getData() {
        RestClient
                .builder()
                .url("activity/get-status")
                .success(responnse -> {
                    JSONObject jsonObject = JSONObject.parseObject(responnse);
                    String code1 = jsonObject.getString("code");
                    // Only a body code of "200" updates the screen. Any other code leaves doList
                    // null and the header unchanged.
                    if (TextUtils.equals(code1, "200")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String photoStatus = data.getString("photo_status");
                        String  selctionStatus = data.getString("selction_status");
                        String  authStatus = data.getString("auth_status");
                        String  faceStatus = data.getString("face_status");
                        data.getString("status");
                        data.getString("selction_info");
                        data.getString("mobile");
                        String score = data.getString("score");
                        data.getString("score_sum");

                        // didList only counts finished steps for the header. doList keeps the open
                        // ones in the fixed order that uploadImage routes on.
                        ArrayList<String> didList = new ArrayList<>();
                        doList = new ArrayList<>();
                        int redbag_step = 0;
                        if (TextUtils.equals(faceStatus,"1")){
                            didList.add("face_status");
                        }else{
                            doList.add("face_status");
                        }
                        if (TextUtils.equals(selctionStatus,"1")){
                            didList.add("selction_status");
                        }else{
                            doList.add("selction_status");
                        }
                        if (TextUtils.equals(photoStatus,"1")){
                            didList.add("photo_status");
                        }else{
                            doList.add("photo_status");
                        }
                        if (TextUtils.equals(authStatus,"1")){
                            didList.add("auth_status");
                        }else if (TextUtils.equals(authStatus,"2")){
                            didList.add("auth_status");
                        }else{
                            doList.add("auth_status");
                        }
                        // The step is one more than the number of finished steps. Example: face
                        // and selection done gives size 2 and step 3, which selects the gallery
                        // header. With all four done no branch matches, the step stays 0 and the
                        // header image is not changed.
                        if (didList.size() == 0) {
                            redbag_step = 1;
                        } else if (didList.size() == 1) {
                            redbag_step = 2;
                        } else if (didList.size() == 2) {
                            redbag_step = 3;
                        } else if (didList.size() == 3) {
                            redbag_step = 4;
                        }
                        tv_step.setText("完成" + score);
                        if (redbag_step == 1) {
                            ll_top.setImageResource(R.mipmap.img_redbag_upload_step);
                        } else if (redbag_step == 2) {
                            ll_top.setImageResource(R.mipmap.img_redbag_choice_step);
                        } else if (redbag_step == 3) {
                            ll_top.setImageResource(R.mipmap.img_redbag_gallery_step);
                        } else if (redbag_step == 4) {
                            ll_top.setImageResource(R.mipmap.img_redbag_real_step);
                        }
                        // Removes this screen's own key so that routing after the upload goes to
                        // the next open step. Only the first match is removed and the loop stops
                        // right there, so the index shift caused by remove cannot skip an element.
                        for (int i = 0; i < doList.size(); i++) {
                            if (TextUtils.equals("photo_status", doList.get(i))) {
                                doList.remove(i);
                                break;
                            }
                        }

                    }
                }).error((code, msg) -> {
            // A failed status request only shows the message. doList then stays null, so a later
            // successful upload leaves the flow through the null branch.
            toast(msg);
        }).buildWithSig().post();
    }


}
