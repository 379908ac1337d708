/*
 * Lets the user view and edit two greeting texts, a required one and an optional one, each shown
 * with a review-status label. refreshContent loads both texts and their statuses from the server.
 * Editing opens GreetingsInputDelegate for a result, and onFragmentResult stores the new text and
 * marks it pending locally. Nothing is sent until the confirm button in the commit dialog posts
 * both texts, after which the screen reloads from the server. Preview, editing and commit all read
 * the two content fields as shared state.
 */
package com.renrivik.rerurneeapp.delegates.home;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.jo3.core.weigt.Utils;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.GreetingContent;
import com.google.gson.Gson;

public class GreetingsEditDelegate extends LeftDelegate {

    @BindView(R.id.topbar_title)
    TextView mTvTitle;
    @BindView(R.id.topbar_btn)
    TextView mBtnTitleRight;
    @BindView(R.id.tv_first_greetings_content_state)
    TextView mTvFirstContentState;
    @BindView(R.id.tv_second_greetings_content_state)
    TextView mTvSecondContentState;
    @BindView(R.id.tv_first_greetings_content)
    TextView mTvFirstContent;
    @BindView(R.id.tv_second_greetings_content)
    TextView mTvSecondContent;
    @BindView(R.id.layout_add_first_greetings_content)
    LinearLayout mLayoutAddFirstContent;
    @BindView(R.id.layout_add_second_greetings_content)
    LinearLayout mLayoutAddSecondContent;
    @BindView(R.id.tv_greetings_be_refused_tip)
    TextView mTvBeRefusedTip;
    /**
     * Host activity captured in onAttach; used for the loading indicator, the commit dialog and
     * back navigation.
     */
    private Activity mActivity;
    private String mRequiredContent = ""; //必录问候语
    private String mUnRequiredContent = "";//非必录问候语 非必录 NotRequired

    /**
     * Request code that both edit handlers pass to startForResult and that onFragmentResult
     * matches.
     */
    private static final int GREETING_INPUT_REQUEST = 103;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_greetings_setting;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) throws Exception {
        mBtnTitleRight.setVisibility(View.GONE);
        mTvTitle.setText(R.string.greetings_title);
        refreshContent();
    }

    /**
     * A part is only read when it arrives as a JSON object, so a missing or non-object value
     * leaves that section and its stored text as they were. A non-empty text is shown with its
     * status, and an empty one only hides the status label.
     */
    private void refreshContent() {
        RestClient
                .builder()
                .url("hi/hello-lists")
                .loader(mActivity)
                .success(responnse -> {
                    if (!TextUtils.isEmpty(responnse)) { // 必录与非必录各一条
                        JSONObject baseBean = JSONObject.parseObject(responnse);
                        if (baseBean.getString("code").equals("200")) {
                            JSONObject data = baseBean.getJSONObject("data");
                            Object required = data.get("required"); // 0待审核 1审核通过 2审核不通过
                            if (required instanceof JSONObject) {
                                final GreetingContent.Content requiredBean = new Gson()
                                        .fromJson(required.toString(), GreetingContent.Content.class);
                                mRequiredContent = requiredBean.getContent();
                                if (!TextUtils.isEmpty(mRequiredContent)) {
                                    refreshFirstLayoutState(requiredBean.getStatus());
                                } else {
                                    mTvFirstContentState.setVisibility(View.GONE);
                                }
                            }
                            Object notRequired = data.get("not_required");
                            if (notRequired instanceof JSONObject) {
                                final GreetingContent.Content unRequiredBean = new Gson()
                                        .fromJson(notRequired.toString(), GreetingContent.Content.class);
                                mUnRequiredContent = unRequiredBean.getContent();
                                if (!TextUtils.isEmpty(mUnRequiredContent)) {
                                    refreshSecondLayoutState(unRequiredBean.getStatus());
                                } else {
                                    mTvSecondContentState.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                })
                .error((code, msg) -> toast(msg))
                .failure(() -> toast("网络错误"))
                .buildWithSig()
                .post();
    }

    /**
     * @param status 0 审核中 1审核通过 2审核不通过
     */
    private void refreshStateBackground(int status, TextView textView) {
        switch (status) {
            case 0:
                textView.setBackgroundResource(R.drawable.bg_half_right_gray);
                textView.setText(R.string.greetings_content_state_check_pending);
                mTvBeRefusedTip.setVisibility(View.GONE);
                break;
            case 1:
                textView.setBackgroundResource(R.drawable.bg_half_right_green);
                textView.setText(R.string.greetings_content_state_in_commission);
                mTvBeRefusedTip.setVisibility(View.GONE);
                break;
            case 2:
                textView.setBackgroundResource(R.drawable.bg_half_right_red);
                textView.setText(R.string.greetings_content_state_be_refused);
                mTvBeRefusedTip.setVisibility(View.VISIBLE);
                break;
        }
    }

    @OnClick(R.id.topbar_back)
    void onBack() {
        mActivity.onBackPressed();
    }

    @OnClick(R.id.btn_title_commit)
    void onCommit() {
        new BaseDialogUtils(mActivity, R.layout.dialog_greetings_commit_tips, Utils.dip2px(mActivity, 300), -1) {
            @Override
            protected boolean convert(Holder holder) {
                holder.getView(R.id.btn_cancel).setOnClickListener(view1 -> dismiss());
                holder.getView(R.id.btn_next).setOnClickListener(view1 -> {
                    handlerCommit();
                    dismiss();
                });
                return true;
            }
        };
    }

    @OnClick(R.id.btn_title_preview)
    void onPreview() {
        start(GreetingsPreviewDelegate.newInstance(mRequiredContent, mUnRequiredContent));
    }

    @OnClick({R.id.layout_add_first_greetings_content, R.id.btn_edit_required_greetings})
    // 必录问候语
    void onEditFirstContent() {
        // Page type 1 selects the required text; both current texts are passed along to the input
        // page.
        startForResult(GreetingsInputDelegate.newInstance(1, mRequiredContent, mUnRequiredContent), GREETING_INPUT_REQUEST);
    }

    @OnClick({R.id.layout_add_second_greetings_content, R.id.btn_edit_not_required_greetings})
    // 非必录问候语
    void onEditSecondContent() {
        // Page type 2 selects the optional text; the result comes back through onFragmentResult.
        startForResult(GreetingsInputDelegate.newInstance(2, mRequiredContent, mUnRequiredContent), GREETING_INPUT_REQUEST);
    }

    public static GreetingsEditDelegate newInstance() {
        Bundle args = new Bundle();

        GreetingsEditDelegate fragment = new GreetingsEditDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (requestCode == GREETING_INPUT_REQUEST && data != null) {
            String inputContent = data.getString("input_content");
            if (TextUtils.isEmpty(inputContent)) return;
            final int pageType = data.getInt("page_type");
            if (pageType == 1 && !inputContent.equals(mRequiredContent)) {
                mRequiredContent = inputContent;
                refreshFirstLayoutState(0);
            }
            if (pageType == 2 && !inputContent.equals(mUnRequiredContent)) {
                mUnRequiredContent = inputContent;
                refreshSecondLayoutState(0);
            }
        }
    }

    /**
     * Hides the add prompt and shows the stored required text with its status label.
     */
    private void refreshFirstLayoutState(int status) {
        mLayoutAddFirstContent.setVisibility(View.GONE);
        mTvFirstContent.setVisibility(View.VISIBLE);
        mTvFirstContent.setText(mRequiredContent);
        mTvFirstContentState.setVisibility(View.VISIBLE);
        refreshStateBackground(status, mTvFirstContentState);
    }

    /**
     * Same as refreshFirstLayoutState, for the optional text and its views.
     */
    private void refreshSecondLayoutState(int status) {
        mLayoutAddSecondContent.setVisibility(View.GONE);
        mTvSecondContent.setVisibility(View.VISIBLE);
        mTvSecondContent.setText(mUnRequiredContent);
        mTvSecondContentState.setVisibility(View.VISIBLE);
        refreshStateBackground(status, mTvSecondContentState);
    }

    /**
     * Posts both texts together, so committing after editing one resends the other as well. The
     * success toast appears only for code 200, but refreshContent runs for every non-empty
     * response, so the labels are replaced with the server's state.
     */
    private void handlerCommit() {
        RestClient.builder()
                .url("hi/add-hello")
                .params("required", mRequiredContent)
                .params("not_required", mUnRequiredContent)
                .loader(mActivity)
                .success(responnse -> {
                    if (!TextUtils.isEmpty(responnse)) {
                        JSONObject baseBean = JSONObject.parseObject(responnse);
                        if (baseBean.getString("code").equals("200")) {
                            toast("保存成功");
                        }
                        refreshContent();
                    }
                })
                .error((code, msg) -> toast(msg))
                .failure(() -> toast("网络错误"))
                .buildWithSig()
                .post();
    }
}
