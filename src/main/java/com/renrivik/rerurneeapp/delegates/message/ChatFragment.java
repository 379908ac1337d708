/*
 * Runs a one-to-one chat screen on top of EaseChatFragment, checking sends and bubble taps with
 * the server and prompting the user to fill in profile details. Server verdicts on a pending send
 * arrive in handleMessageResult, and tap-time probes run through getMessageStatus. Both map
 * response codes onto the shared STATUS field, pass the held content to the matching
 * send*HintMessage helper and route to avatar upload, membership, real-name or VIP screens.
 * Tapping a hint bubble later replays that routing through handleMessageClick, or resends the held
 * content once STATUS no longer blocks it. Profile dialogs fill the mSelect* fields and
 * mDescription and save them through updateData and updateMyData, while a successful avatar upload
 * posts an Event that strips plain hint messages again.
 */
package com.renrivik.rerurneeapp.delegates.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renrivik.common.imagepicker.ui.ImageGridActivity;
import com.renrivik.common.widget.wheel.WheelView;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.BaseDelegate;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.delegates.home.SmsActivityDetailDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.SetIdCardVerifyDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.UserProfileManager;
import com.renrivik.rerurneeapp.delegates.main.SelectMemberDelegate;
import com.renrivik.rerurneeapp.delegates.main.SelectVipPriceDelegate;
import com.hjq.toast.ToastUtils;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.exceptions.HyphenateException;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements IImageUploadListener so the avatar picker flow can hand the uploaded URL back through
 * onUploadResult.
 */
public class ChatFragment extends EaseChatFragment implements LeftDelegate.IImageUploadListener {
    /**
     * Each mSelect* field starts empty and only its own dialog overwrites it; updateData always
     * sends all four, so fields the user never chose go out as empty strings.
     */
    private String mSelectJob = "";
    private String mSelectWeight = "";
    private String mSelectEducation = "";
    private String mSelectionMaritalStatus = "";
    /**
     * Kept apart from the mSelect* fields because updateMyData saves it through a separate
     * endpoint.
     */
    private String mDescription = "";//自我介绍

    /**
     * Factory for callers that decide whether the chat opens in hidden mode; initView reads the
     * flag back under "chat_hide".
     */
    public static ChatFragment newInstance(String userId, boolean isHideTypeUser) {
        Bundle args = new Bundle();
        args.putString("userId", userId);
        args.putBoolean("chat_hide", isHideTypeUser);
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Factory that passes a source type instead; it never puts "chat_hide", so initView falls back
     * to false for chats opened this way.
     */
    public static ChatFragment newInstance(String userId, String fromType) {
        Bundle args = new Bundle();
        args.putString("userId", userId);
        args.putString("from_type", fromType);
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        // Assigned before super.initView(), so base setup already sees the argument rather than
        // the field's default; it is false whenever the flag was not supplied.
        showHideType = getArguments().getBoolean("chat_hide", false);
        super.initView();
        // Registers this fragment as the receiver of upload callbacks, which continue in
        // onUploadResult and uploadImage.
        mImageUploadListener = this;

        // Only the bubble click is customised; the other helper callbacks are left empty and the
        // custom row provider is null.
        setChatFragmentHelper(new EaseChatFragment.EaseChatFragmentHelper() {
            @Override
            public void onSetMessageAttributes(EMMessage message) {
            }

            @Override
            public void onEnterToChatDetails() {
            }

            @Override
            public void onAvatarClick(String username) {
            }

            @Override
            public void onAvatarLongClick(String username) {
            }

            @Override
            public boolean onMessageBubbleClick(final EMMessage message) {
                // Bubbles in the conversation with "admin" skip the status probe; in any other
                // conversation the server is asked first, and getMessageStatus chooses between the
                // profile dialogs and handleMessageClick.
                if (!"admin".equals(toChatUsername)) {
                    getMessageStatus(message);
                }
                return false;
            }

            @Override
            public void onMessageBubbleLongClick(EMMessage message) {
            }

            @Override
            public boolean onExtendMenuItemClick(int itemId, View view) {
                return false;
            }

            @Override
            public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
                return null;
            }
        });
    }

    /**
     * Avatar source picker. Both choices open ImageGridActivity: the camera path adds the "TAKE"
     * extra and uses request code 1011, and the gallery path uses 1012, so the result can tell
     * which path was taken. Each choice dismisses the dialog after starting the activity, and the
     * backdrop and cancel only dismiss.
     */
    private void showUploadDialog() {
        new BaseDialogUtils(_mActivity, R.layout.dialog_recommend_upload) {
            @Override
            protected boolean convert(Holder holder) {
                holder.getView(R.id.v_background).setOnClickListener(v -> dismiss());
                holder.getView(R.id.tv_camera).setOnClickListener(v -> {
                    sendMobclickAgent("upload_camera_Avatar_Click", "upload_Avatar");
                    Intent i = new Intent(_mActivity, ImageGridActivity.class);
                    i.putExtra("TAKE", true);
                    startActivityForResult(i, 1011);
                    dismiss();
                });
                holder.getView(R.id.tv_gallery).setOnClickListener(view -> {
                    sendMobclickAgent("upload_grallery_Avatar_Click", "upload_Avatar");
                    Intent intent = new Intent(_mActivity, ImageGridActivity.class);
                    startActivityForResult(intent, 1012);
                    dismiss();
                });
                holder.getView(R.id.tv_cancel).setOnClickListener(view -> {
                    dismiss();
                });
                return true;
            }

            @Override
            public void dismiss() {
                super.dismiss();
            }

        };
    }

    /**
     * Marriage-time prompt. Each of the three options logs an analytics event with its own label,
     * stores "10", "20" or "30" in mSelectionMaritalStatus, then saves through updateData and
     * closes. The backdrop and the close icon only log and close.
     */
    private void showMarryTimeDialog(String index) {
        new BaseDialogUtils(_mActivity, R.layout.dialog_recommend_marry_time) {
            @Override
            protected boolean convert(Holder holder) {
                holder.getView(R.id.v_background).setOnClickListener(v -> {
                    sendMobclickAgent("marriage_time_Close", "marriage_time");
                    dismiss();
                });
                CircleImageView iv_mine = (CircleImageView) holder.getView(R.id.iv_mine);
                CircleImageView iv_ta = (CircleImageView) holder.getView(R.id.iv_ta);
                // Both dialogs' avatars follow the same pattern: the own face comes from the
                // stored "face" profile value and the partner's from tochatUserFace, with the
                // default head shown while loading or when missing.
                Glide.with(_mActivity)
                        .load(LeftPreference.getCustomAppProfile("face"))
                        .apply(new RequestOptions().placeholder(R.drawable.ic_default_head))
                        .into(iv_mine);
                Glide.with(_mActivity)
                        .load(tochatUserFace)
                        .apply(new RequestOptions().placeholder(R.drawable.ic_default_head))
                        .into(iv_ta);
                TextView tv_index = (TextView) holder.getView(R.id.tv_index);
                // index is the step label built by editMoreDetail, such as "1/5".
                tv_index.setText(index);
                holder.getView(R.id.iv_close).setOnClickListener(v -> {
                    sendMobclickAgent("marriage_time_Close", "marriage_time");
                    dismiss();
                });
                holder.getView(R.id.tv_bannian).setOnClickListener(v -> {
                    Map<String, String> param = new HashMap<>();
                    param.put("marriage_time", "期望半年内结婚");
                    MobclickAgent.onEvent(_mActivity, "marriage_time_Click", param);
                    mSelectionMaritalStatus = "10";
                    updateData();
                    dismiss();
                });
                holder.getView(R.id.tv_yinian).setOnClickListener(view -> {
                    Map<String, String> param = new HashMap<>();
                    param.put("marriage_time", "期望一年内结婚");
                    MobclickAgent.onEvent(_mActivity, "marriage_time_Click", param);
                    mSelectionMaritalStatus = "20";
                    updateData();
                    dismiss();
                });
                holder.getView(R.id.tv_liangnian).setOnClickListener(view -> {
                    Map<String, String> param = new HashMap<>();
                    param.put("marriage_time", "期望两年内结婚");
                    MobclickAgent.onEvent(_mActivity, "marriage_time_Click", param);
                    mSelectionMaritalStatus = "30";
                    updateData();
                    dismiss();
                });
                return true;
            }

            @Override
            public void dismiss() {
                super.dismiss();
            }
        };

    }

    /**
     * Education prompt built on a wheel of labels from UserProfileManager; confirming saves the
     * chosen key and closes.
     */
    private void showEducationDialog(String index) {
        new BaseDialogUtils(_mActivity, R.layout.dialog_recommend_education) {
            @Override
            protected boolean convert(Holder holder) {
                holder.getView(R.id.v_background).setOnClickListener(v -> {
                    sendMobclickAgent("education_Close", "education");
                    dismiss();
                });
                CircleImageView iv_mine = (CircleImageView) holder.getView(R.id.iv_mine);
                CircleImageView iv_ta = (CircleImageView) holder.getView(R.id.iv_ta);
                Glide.with(_mActivity)
                        .load(LeftPreference.getCustomAppProfile("face"))
                        .apply(new RequestOptions().placeholder(R.drawable.ic_default_head))
                        .into(iv_mine);
                Glide.with(_mActivity)
                        .load(tochatUserFace)
                        .apply(new RequestOptions().placeholder(R.drawable.ic_default_head))
                        .into(iv_ta);
                TextView tv_index = (TextView) holder.getView(R.id.tv_index);
                tv_index.setText(index);
                holder.getView(R.id.iv_close).setOnClickListener(v -> {
                    sendMobclickAgent("education_Close", "education");
                    dismiss();
                });
                WheelView wv_education = (WheelView) holder.getView(R.id.wv_education);
                List<String> educationList = UserProfileManager.getInstance().getEducationList(false);
                wv_education.setData(educationList);
                // The wheel opens on the second entry, not the first.
                wv_education.setSelectedItemPosition(1);
                holder.getView(R.id.tv_ok).setOnClickListener(view -> {
                    sendMobclickAgent("education_Click", "education");
                    // The shown label is mapped back to its key with the same false flag used to
                    // build the list, so the lookup matches the wheel's entries; updateData sends
                    // that key, not the label.
                    mSelectEducation = UserProfileManager.getInstance().getEducationKey(educationList.get(wv_education.getSelectedItemPosition()), false);
                    updateData();
                    dismiss();
                });
                return true;
            }

            @Override
            public void dismiss() {
                super.dismiss();
            }
        };

    }

    /**
     * Occupation prompt with free text input, saved through updateData on confirm.
     */
    private void showJobDialog(String index) {
        new BaseDialogUtils(_mActivity, R.layout.dialog_recommend_work) {
            @Override
            protected boolean convert(Holder holder) {
                holder.getView(R.id.v_background).setOnClickListener(v -> {
                    sendMobclickAgent("work_Close", "work");
                    dismiss();
                });
                CircleImageView iv_mine = (CircleImageView) holder.getView(R.id.iv_mine);
                CircleImageView iv_ta = (CircleImageView) holder.getView(R.id.iv_ta);
                Glide.with(_mActivity)
                        .load(LeftPreference.getCustomAppProfile("face"))
                        .apply(new RequestOptions().placeholder(R.drawable.ic_default_head))
                        .into(iv_mine);
                Glide.with(_mActivity)
                        .load(tochatUserFace)
                        .apply(new RequestOptions().placeholder(R.drawable.ic_default_head))
                        .into(iv_ta);
                TextView tv_index = (TextView) holder.getView(R.id.tv_index);
                tv_index.setText(index);
                holder.getView(R.id.iv_close).setOnClickListener(v -> {
                    sendMobclickAgent("work_Close", "work");
                    dismiss();
                });
                EditText edt_work = ((EditText) holder.getView(R.id.edt_work));
                holder.getView(R.id.tv_ok).setOnClickListener(view -> {
                    sendMobclickAgent("work_Click", "work");
                    // The field is overwritten before the emptiness check, so an empty submit
                    // leaves mSelectJob empty. The dialog then stays open and nothing is sent
                    // until text is entered.
                    mSelectJob = edt_work.getText().toString();
                    if (TextUtils.isEmpty(mSelectJob)) {
                        ToastUtils.show("请输入您的职业");
                        return;
                    }
                    updateData();
                    dismiss();
                });
                return true;
            }

            @Override
            public void dismiss() {
                super.dismiss();
            }
        };
    }

    /**
     * 完善资料 发送保存参数
     */
    public void updateData() {
        // Sends all four fields on every save, so each dialog also resends values chosen earlier
        // on this screen. For example, picking weight 60 and then an education makes the second
        // request carry work "", weight "60", the education key and marry_time "".
        HashMap<String, Object> params = new HashMap<>();
        params.put("work", mSelectJob);
        params.put("weight", mSelectWeight);
        params.put("education", mSelectEducation);
        params.put("marry_time", mSelectionMaritalStatus);
        RestClient.builder()
                .url("my/user_register_edit")
                .params(params)
                .loader(_mActivity)
                .success(responnse -> {
                    JSONObject object = JSONObject.parseObject(responnse);
                    if (object.getString("code").equals("200")) {
                        // Only a "200" reply shows the server's msg, posted onto the UI thread;
                        // any other code passes silently.
                        _mActivity.runOnUiThread(() -> toast(object.getString("msg")));
                    }
                })
                .buildWithSig()
                .post();

    }

    /**
     * 完善自我介绍
     */
    public void updateMyData() {
        // An empty description sends nothing. The description dialog already refuses empty input,
        // so this only matters for other callers.
        if (!TextUtils.isEmpty(mDescription)) {
            RestClient.builder()
                    .url("my/description")
                    .params("type", "2")
                    .params("content", mDescription)
                    .success(response -> {
                        JSONObject object = JSONObject.parseObject(response);
                        if (object.getString("code").equals("200")) {
                            toast("保存成功");
                        }
                    })
                    .buildWithSig()
                    .post();
        }
    }


    /**
     * Weight prompt; confirming stores the chosen number in mSelectWeight and saves through
     * updateData.
     */
    private void showWeightDialog(String index) {
        new BaseDialogUtils(_mActivity, R.layout.dialog_recommend_weight) {
            @Override
            protected boolean convert(Holder holder) {
                holder.getView(R.id.v_background).setOnClickListener(v -> {
                    sendMobclickAgent("weight_Close", "weight");
                    dismiss();
                });
                CircleImageView iv_mine = (CircleImageView) holder.getView(R.id.iv_mine);
                CircleImageView iv_ta = (CircleImageView) holder.getView(R.id.iv_ta);
                Glide.with(_mActivity)
                        .load(LeftPreference.getCustomAppProfile("face"))
                        .apply(new RequestOptions().placeholder(R.drawable.ic_default_head))
                        .into(iv_mine);
                Glide.with(_mActivity)
                        .load(tochatUserFace)
                        .apply(new RequestOptions().placeholder(R.drawable.ic_default_head))
                        .into(iv_ta);
                TextView tv_index = (TextView) holder.getView(R.id.tv_index);
                tv_index.setText(index);
                holder.getView(R.id.iv_close).setOnClickListener(v -> {
                    sendMobclickAgent("weight_Close", "weight");
                    dismiss();
                });

                ArrayList<String> tizhongs = new ArrayList<>();
                final ArrayList<String> paramWeightList = new ArrayList<>();
                // Builds two parallel lists over 30 to 149 inclusive, 120 entries: labels such as
                // "30kg" for the wheel and bare numbers for the request, so position i means 30+i
                // kg in both.
                for (int i = 30; i < 150; i++) {
                    tizhongs.add(i + "kg");
                    paramWeightList.add(String.valueOf(i));
                }
                // The weight layout reuses the wv_education id for its wheel.
                WheelView wv_education = (WheelView) holder.getView(R.id.wv_education);
                wv_education.setData(tizhongs);
                // When SEX is "1" the wheel opens on position 30, which is 60kg; any other value
                // opens it on position 20, which is 50kg.
                if (TextUtils.equals(BaseDelegate.SEX, "1")) {//男
                    wv_education.setSelectedItemPosition(30);
                } else {//女
                    wv_education.setSelectedItemPosition(20);
                }

                holder.getView(R.id.tv_ok).setOnClickListener(view -> {
                    sendMobclickAgent("weight_Click", "weight");
                    // Reads the bare number at the same position, so choosing "72kg" stores "72".
                    mSelectWeight = paramWeightList.get(wv_education.getSelectedItemPosition());
                    updateData();
                    dismiss();
                });
                return true;
            }

            @Override
            public void dismiss() {
                super.dismiss();
            }
        };
    }


    /**
     * Self-introduction prompt with a live character counter; confirming saves through
     * updateMyData.
     */
    private void showDescDialog(String index) {
        new BaseDialogUtils(_mActivity, R.layout.dialog_recommend_introduce) {
            @Override
            protected boolean convert(Holder holder) {
                holder.getView(R.id.v_background).setOnClickListener(v -> {
                    sendMobclickAgent("introduce_oneself_to_Close", "introduce_oneself_to");
                    dismiss();
                });
                CircleImageView iv_mine = (CircleImageView) holder.getView(R.id.iv_mine);
                CircleImageView iv_ta = (CircleImageView) holder.getView(R.id.iv_ta);
                Glide.with(_mActivity)
                        .load(LeftPreference.getCustomAppProfile("face"))
                        .apply(new RequestOptions().placeholder(R.drawable.ic_default_head))
                        .into(iv_mine);
                Glide.with(_mActivity)
                        .load(tochatUserFace)
                        .apply(new RequestOptions().placeholder(R.drawable.ic_default_head))
                        .into(iv_ta);
                TextView tv_num = (TextView) holder.getView(R.id.tv_num);
                TextView tv_index = (TextView) holder.getView(R.id.tv_index);
                tv_index.setText(index);
                holder.getView(R.id.iv_close).setOnClickListener(v -> {
                    sendMobclickAgent("introduce_oneself_to_Close", "introduce_oneself_to");
                    dismiss();
                });
                EditText edt_work = ((EditText) holder.getView(R.id.edt_work));
                // The counter shows the current length over 100 after every edit; the watcher only
                // displays the count and sets no limit itself.
                edt_work.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        tv_num.setText(s.toString().length() + "/100");
                    }
                });
                holder.getView(R.id.tv_ok).setOnClickListener(view -> {
                    sendMobclickAgent("introduce_oneself_to_Click", "introduce_oneself_to");
                    // mDescription must be assigned before updateMyData runs, because that method
                    // reads the field. Empty text shows a toast and keeps the dialog open.
                    mDescription = edt_work.getText().toString();
                    if (TextUtils.isEmpty(mDescription)) {
                        ToastUtils.show("请输入自我介绍");
                        return;
                    }
                    updateMyData();
                    dismiss();
                });
                return true;
            }

            @Override
            public void dismiss() {
                super.dismiss();
            }
        };
    }

    //去认证
    private void goToAuth() {
        // The three go* helpers push screens through the proxy activity and are the targets of
        // handleMessageClick's STATUS branches.
        LeftDelegate leftDelegate = SelectMemberDelegate.createVipOrMember(null);
        getProxyActivity().start(leftDelegate);
    }

    //去实名认证
    private void goToReal() {
        getProxyActivity().start(SetIdCardVerifyDelegate.newInstance(""));
    }

    //去开通vip
    private void goToVip() {
        getProxyActivity().start(SelectVipPriceDelegate.newInstances(""));
    }

    /**
     * Receives the server's verdict on a pending send. type selects the content kind and params
     * holds what the hint helpers need: params[0] is the text, path or name, and types 1 and 2 add
     * a second value, an Integer length for audio or a String code for emoji. Type 4 carries an
     * image path.
     */
    @Override
    protected void handleMessageResult(String response, int type, Object... params) {
        JSONObject object = JSONObject.parseObject(response);
        // On "200", types 0 to 3 go on to handlerCheckMessageResult and type 4 builds and sends
        // the image itself. editMoreDetail runs afterwards either way, so an accepted send can
        // still raise profile dialogs when the reply carries data.means.
        if (object.getString("code").equals("200")) {
            switch (type) {
                case 0:
                    handlerCheckMessageResult(response, 0, params[0]);
                    break;
                case 1:
                    handlerCheckMessageResult(response, 1, params[0], params[1]);
                    break;
                case 2:
                    handlerCheckMessageResult(response, 2, params[0], params[1]);
                    break;
                case 3:
                    handlerCheckMessageResult(response, 3, params[0], params[1]);
                    break;
                case 4: {//可以发送图片
                    // The image message is created only after the check passes; params[0] is the
                    // local file path and false is the SDK's send-original-image flag.
                    EMMessage message = EMMessage.createImageSendMessage((String) params[0], false, toChatUsername);
                    sendMessage(message);
                    break;
                }
                default:
                    break;
            }
            editMoreDetail(object);
        } else {
            // For other codes, each recognised code stores a STATUS, passes the held content to
            // the hint helper matching type and then runs its follow-up. Any type other than 1, 2
            // or 4 is treated as text, and an unlisted code does nothing and leaves STATUS
            // unchanged.
            String code = object.getString("code");
            // "20116" changes no STATUS and only opens the profile dialogs from the reply.
            if (TextUtils.equals(code, "20116")) {
                editMoreDetail(object);
            } else if (TextUtils.equals(code, "10112")) {
                // STATUS 1 makes later hint taps reopen the avatar picker, which also opens right
                // away here after index hint 1.
                STATUS = 1;
                if (type == 4) {
                    sendImageHintMessage((String) params[0]);
                } else if (type == 1) {
                    sendAudioHintMessage((String) params[0], (Integer) params[1]);
                } else if (type == 2) {
                    sendEmojiHintMessage((String) params[0], (String) params[1]);
                } else {
                    sendTextHintMessage((String) params[0]);
                }
                sendHintByIndex(1);
                showUploadDialog();
            } else if (TextUtils.equals(code, "20202")) {//会员认证
                STATUS = 2;
                if (type == 4) {
                    sendImageHintMessage((String) params[0]);
                } else if (type == 1) {
                    sendAudioHintMessage((String) params[0], (Integer) params[1]);
                } else if (type == 2) {
                    sendEmojiHintMessage((String) params[0], (String) params[1]);
                } else {
                    sendTextHintMessage((String) params[0]);
                }
                sendHintByIndex(2);
                // Code "20202" opens membership selection right away and sets STATUS 2, which
                // routes later taps to goToAuth.
                LeftDelegate leftDelegate = SelectMemberDelegate.createVipOrMember(null);
                start(leftDelegate);
            } else if (TextUtils.equals(code, "20113")) {//实名认证审核中
                // "20113" shares STATUS 3 with "20114" but only shows a pending-review toast; it
                // adds no index hint and opens no screen.
                STATUS = 3;
                if (type == 4) {
                    sendImageHintMessage((String) params[0]);
                } else if (type == 1) {
                    sendAudioHintMessage((String) params[0], (Integer) params[1]);
                } else if (type == 2) {
                    sendEmojiHintMessage((String) params[0], (String) params[1]);
                } else {
                    sendTextHintMessage((String) params[0]);
                }
                toast("您的身份认证信息正在审核中，请稍候");
            } else if (TextUtils.equals(code, "20114")) {//实名认证
                // Unlike "20113", this adds index hint 3 and opens nothing; the user reaches
                // real-name verification by tapping a hint, which goes through goToReal.
                STATUS = 3;
                if (type == 4) {
                    sendImageHintMessage((String) params[0]);
                } else if (type == 1) {
                    sendAudioHintMessage((String) params[0], (Integer) params[1]);
                } else if (type == 2) {
                    sendEmojiHintMessage((String) params[0], (String) params[1]);
                } else {
                    sendTextHintMessage((String) params[0]);
                }
                sendHintByIndex(3);
            } else if (TextUtils.equals(code, "20201") || TextUtils.equals(code, "10220")) {//需要vip
                STATUS = 4;
                if (type == 4) {
                    sendImageHintMessage((String) params[0]);
                } else if (type == 1) {
                    sendAudioHintMessage((String) params[0], (Integer) params[1]);
                } else if (type == 2) {
                    sendEmojiHintMessage((String) params[0], (String) params[1]);
                } else {
                    sendTextHintMessage((String) params[0]);
                }
                sendHintByIndex(4);
                start(SelectVipPriceDelegate.newInstances(""));
            }
        }
    }

    @Override
    public void onTakePictureResult(String filePath) {

    }

    @Override
    public void onUploadResult(String url) {
        // The URL handed back by the picker flow is saved straight away as the profile face.
        uploadImage(url);
    }


    /**
     * On "200" it updates FACE and the stored "face" profile value, then posts an Event with the
     * default code 1, so onMessageEvent drops plain hint messages without a toast. It also posts
     * the "home_upload_head_refresh" string for other subscribers. Any other code returns before
     * all of these steps.
     */
    private void uploadImage(String path) {
        RestClient.builder()
                .url("my/user_register_edit")
                .params("face", path)
                .success(responnse -> {
                    JSONObject object = JSONObject.parseObject(responnse);
                    if (!TextUtils.equals(object.getString("code"), "200")) {
                        return;
                    }
                    toast("上传成功");
                    FACE = path;
                    // Keeping the stored value in step with FACE makes every profile dialog opened
                    // later here load the new avatar for the own-face slot.
                    LeftPreference.addCustomAppProfile("face", path);
                    EventBus.getDefault().post(new Event());
                    EventBus.getDefault().post("home_upload_head_refresh");
                    refreshView();
                })
                .buildWithSig()
                .post();
    }

    /**
     * Posted through EventBus to onMessageEvent; code 2 makes the handler show msg as a toast,
     * while the default 1 only cleans up and refreshes.
     */
    public static class Event {
        public int code = 1;
        public String msg;
    }


    //注册eventbus
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pairs with the unregister in onDestroy; between the two, onMessageEvent receives Event
        // posts on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //移除提示消息并刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event) {
        // When messageList is null nothing happens at all, including the toast for code 2.
        if (messageList != null) {
            final List<EMMessage> messages = conversation.getAllMessages();
            List<String> emMessages = new ArrayList<>();
            for (int i = 0; i < messages.size(); i++) {
                EMMessage message = messages.get(i);
                // Only plain "message_hit_type" hints are removed here; text, image, audio and
                // emoji hints stay until onDestroyView. Ids are gathered first and removed in a
                // second loop, so no removal happens inside the loop over the returned list.
                if (message.getBooleanAttribute("message_hit_type", false)) {
                    emMessages.add(message.getMsgId());
                }
            }
            for (int i = 0; i < emMessages.size(); i++) {
                conversation.removeMessage(emMessages.get(i));
            }
            // The adapter is unhidden before the refresh, so the list shows again with the hints
            // gone.
            messageList.setAdapterHide(false);
            refreshView();
            if (event.code == 2) {
                toast(event.msg);
            }
        }
    }

    /**
     * 根据认证获取当前用户状况
     */
    private void getMessageStatus(final EMMessage msg) {
        // Probes the send check without sending anything. im_name is the chat peer, "type" is
        // added only when fromType is non-empty, and status_type is fixed at "2".
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("im_name", toChatUsername);
        if (!TextUtils.isEmpty(fromType)) {
            maps.put("type", fromType);
        }
        maps.put("status_type", "2");
        RestClient.builder()
                .url("chat/send")
                .params(maps)
                .success(responnse -> {
                    JSONObject object = JSONObject.parseObject(responnse);
                    String code = object.getString("code");
                    // Codes map onto STATUS as in handleMessageResult, with "20113" and "20114"
                    // both giving 3; any other code keeps the previous STATUS for the tap handled
                    // below.
                    if (TextUtils.equals(code, "10112")) {
                        STATUS = 1;
                    } else if (TextUtils.equals(code, "20202")) {//会员认证
                        STATUS = 2;
                    } else if (TextUtils.equals(code, "20113") || TextUtils.equals(code, "20114")) {//实名认证
                        STATUS = 3;
                    } else if (TextUtils.equals(code, "20201") || TextUtils.equals(code, "10220")) {//需要vip
                        STATUS = 4;
                    }
                    // A "20116" reply opens the profile dialogs instead of handling the tap,
                    // unless the tapped message has "message_hide_type". Every other reply goes to
                    // handleMessageClick with the updated STATUS.
                    if (TextUtils.equals(code, "20116") && !msg.getBooleanAttribute("message_hide_type", false)) {
                        editMoreDetail(object);
                    } else if (msg != null) {
                        handleMessageClick(msg);
                    }
                })
                .error((code, msg1) -> {
                    // Error and failure are only logged, so the tap then has no visible effect.
                    Log.e("EaseChatFragment", "index/chat request error: " + code + "-" + msg1);
                })
                .failure(() -> {
                    Log.e("EaseChatFragment", "index/chat request failure");
                })
                .buildWithSig()
                .get();
    }

    /**
     * Reads data.means and returns quietly when either level is missing. max counts the non-empty
     * fields among the five, and each non-empty field opens its dialog labelled index/max, with
     * index counting down in the order description, weight, job, education, marriage time. With
     * all five present, description gets "5/5", weight "4/5", job "3/5", education "2/5" and
     * marriage time "1/5". With only job and weight present, weight gets "2/2" and job "1/2".
     */
    private void editMoreDetail(JSONObject object) {
        JSONObject data = object.getJSONObject("data");
        if (null == data) {
            return;
        }
        JSONObject beans = data.getJSONObject("means");
        if (null == beans) {
            return;
        }
        String marry_time = beans.getString("marry_time");
        String education = beans.getString("education");
        String job = beans.getString("job");
        String weight = beans.getString("weight");
        String desc = beans.getString("desc");
        int max = 0;
        if (!TextUtils.isEmpty(marry_time)) {
            max += 1;
        }
        if (!TextUtils.isEmpty(education)) {
            max += 1;
        }
        if (!TextUtils.isEmpty(job)) {
            max += 1;
        }
        if (!TextUtils.isEmpty(weight)) {
            max += 1;
        }
        if (!TextUtils.isEmpty(desc)) {
            max += 1;
        }

        // Starts one above max so the first decrement yields max itself.
        int index = max + 1;

        if (!TextUtils.isEmpty(desc)) {
            index--;
            //自我介绍
            showDescDialog(index + "/" + max);
        }
        if (!TextUtils.isEmpty(weight)) {
            index--;
            //体重
            showWeightDialog(index + "/" + max);
        }

        if (!TextUtils.isEmpty(job)) {
            index--;
            //工作
            showJobDialog(index + "/" + max);
        }
        if (!TextUtils.isEmpty(education)) {
            index--;
            //学历
            showEducationDialog(index + "/" + max);
        }
        if (!TextUtils.isEmpty(marry_time)) {
            index--;
            //婚期
            showMarryTimeDialog(index + "/" + max);
        }
    }

    /**
     * Checks flags in a fixed order: "message_hide_type", then the plain hint, then the text,
     * image, audio and emoji hints. The first flag that is set decides the action and ends the
     * method, and a message with none of them is ignored.
     */
    private void handleMessageClick(EMMessage message) {
        // Hidden messages depend on IS_MEMBER, not STATUS: "0" opens membership selection, "1" the
        // VIP screen, and any other value does nothing.
        if (message.getBooleanAttribute("message_hide_type", false)) {
            if (TextUtils.equals(IS_MEMBER, "0")) {
                goToAuth();
            } else if (TextUtils.equals(IS_MEMBER, "1")) {
                goToVip();
            }
            return;
        }
        // Plain hints only reroute for STATUS 1 to 4 and never resend, so with any other STATUS
        // the tap does nothing.
        if (message.getBooleanAttribute("message_hit_type", false)) {
            if (STATUS == 1) {
                sendMobclickAgent("Text_restrictions_sys_Click", "text_restrictions");
                showUploadDialog();
            } else if (STATUS == 2) {
                //需要认证
                sendMobclickAgent("membership_certification_sys_Click", "text_restrictions");
                goToAuth();
            } else if (STATUS == 3) {
                //实名认证
                sendMobclickAgent("real_name_authentication_sys_Click", "text_restrictions");
                goToReal();
            } else if (STATUS == 4) {
                //需要vip
                sendMobclickAgent("buy_VIP_sys_Click", "text_restrictions");
                goToVip();
            }
            return;
        } else if (message.getBooleanAttribute("message_text_hit_type", false)) {
            if (STATUS == 1) {
                sendMobclickAgent("Text_restrictions_Click", "text_restrictions");
                showUploadDialog();
            } else if (STATUS == 2) {
                //需要认证
                sendMobclickAgent("membership_certification_Click", "membership_certification");
                goToAuth();
            } else if (STATUS == 3) {
                //实名认证
                sendMobclickAgent("real_name_authentication_Click", "real_name_authentication");
                goToReal();
            } else if (STATUS == 4) {
                //需要vip
                sendMobclickAgent("buy_VIP_Click", "buy_VIP");
                goToVip();
            } else {
                messageList.setAdapterHide(false);
                refreshView();
                EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
                sendCheckMessageRequest(0, txtBody.getMessage());
            }
            return;
        } else if (message.getBooleanAttribute("message_img_hit_type", false)) {
            if (STATUS == 1) {
                sendMobclickAgent("Text_restrictions_Click", "text_restrictions");
                showUploadDialog();
            } else if (STATUS == 2) {
                //需要认证
                sendMobclickAgent("membership_certification_Click", "membership_certification");
                goToAuth();
            } else if (STATUS == 3) {
                //实名认证
                sendMobclickAgent("real_name_authentication_Click", "real_name_authentication");
                goToReal();
            } else if (STATUS == 4) {
                //需要vip
                sendMobclickAgent("buy_VIP_Click", "buy_VIP");
                goToVip();
            } else {
                messageList.setAdapterHide(false);
                refreshView();
                EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
                sendImageMessage(txtBody.getMessage());
            }
            return;
        } else if (message.getBooleanAttribute("message_audio_hit_type", false)) {
            if (STATUS == 1) {
                sendMobclickAgent("Text_restrictions_Click", "text_restrictions");
                showUploadDialog();
            } else if (STATUS == 2) {
                //需要认证
                sendMobclickAgent("membership_certification_Click", "membership_certification");
                goToAuth();
            } else if (STATUS == 3) {
                //实名认证
                sendMobclickAgent("real_name_authentication_Click", "real_name_authentication");
                goToReal();
            } else if (STATUS == 4) {
                //需要vip
                sendMobclickAgent("buy_VIP_Click", "buy_VIP");
                goToVip();
            } else {
                messageList.setAdapterHide(false);
                refreshView();
                // Audio hints carry their path and length as attributes; a HyphenateException from
                // reading them is printed and the resend is skipped.
                try {
                    String filePath = message.getStringAttribute("filePath");
                    int length = message.getIntAttribute("length");
                    sendCheckMessageRequest(1, filePath, length);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
            return;
        } else if (message.getBooleanAttribute("message_emoji_hit_type", false)) {
            if (STATUS == 1) {
                sendMobclickAgent("Text_restrictions_Click", "text_restrictions");
                showUploadDialog();
            } else if (STATUS == 2) {
                //需要认证
                sendMobclickAgent("membership_certification_Click", "membership_certification");
                goToAuth();
            } else if (STATUS == 3) {
                //实名认证
                sendMobclickAgent("real_name_authentication_Click", "real_name_authentication");
                goToReal();
            } else if (STATUS == 4) {
                //需要vip
                sendMobclickAgent("buy_VIP_Click", "buy_VIP");
                goToVip();
            } else {
                messageList.setAdapterHide(false);
                refreshView();
                // Emoji hints resend the body text as the name and "em_expression_id" as the code,
                // matching the type 2 params that handleMessageResult expects.
                try {
                    EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
                    String name = txtBody.getMessage();
                    String code = message.getStringAttribute("em_expression_id");
                    sendCheckMessageRequest(2, name, code);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
            return;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The local list shadows the messageList field. All five kinds of hint message are
        // collected, so none remains in the conversation once the chat view goes away; their ids
        // are removed only after the scan.
        List<EMMessage> messageList = conversation.getAllMessages();
        List<String> emMessages = new ArrayList<>();
        for (int i = 0; i < messageList.size(); i++) {
            EMMessage message = messageList.get(i);
            if (message.getBooleanAttribute("message_hit_type", false)) {
                emMessages.add(message.getMsgId());
            } else if (message.getBooleanAttribute("message_text_hit_type", false)) {
                emMessages.add(message.getMsgId());
            } else if (message.getBooleanAttribute("message_img_hit_type", false)) {
                emMessages.add(message.getMsgId());
            } else if (message.getBooleanAttribute("message_audio_hit_type", false)) {
                emMessages.add(message.getMsgId());
            } else if (message.getBooleanAttribute("message_emoji_hit_type", false)) {
                emMessages.add(message.getMsgId());
            }
        }
        for (int i = 0; i < emMessages.size(); i++) {
            conversation.removeMessage(emMessages.get(i));
        }
    }

    @Override
    protected void sendSms(final String studentID) {
        RestClient.builder()
                .url("activity/send-love-sms")
                .params("touserid", studentID)
                .success(responnse -> {
                    sendMobclick("wj_love_send_success_click");
                    String code = JSONObject.parseObject(responnse).getString("code");
                    if (TextUtils.equals(code, "200")) {
                        if (iv_activity_logo != null) {
                            iv_activity_logo.setVisibility(View.GONE);
                        }
                        EventBus.getDefault().post("send_sms");
                        toast("发送成功");
                    } else if (TextUtils.equals(code, "10112")) {//需要上传头像
                        showHeadDialog(1000, 1000, true, true, ChatFragment.this);
                    } else if (TextUtils.equals(code, "21002")) {
                        getProxyActivity().start(SmsActivityDetailDelegate.newInstance(responnse));
                    }
                })
                .buildWithSig()
                .post();
    }
}
