/*
 * First step of account cancellation. The user has to tick an agreement box before the confirm
 * button moves on to ShenFenCheckDelegate; until then the button only shows a toast. isSelected
 * holds the tick state and is copied into the selected state of iv_xieyi on every toggle.
 */
package com.renrivik.rerurneeapp.delegates;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.hjq.toast.ToastUtils;

public class LogoutConfirmDelegate extends LeftDelegate {
    private TextView title;
    private AppCompatTextView tv_content, tv_confirm;
    private String content;
    /**
     * Starts false, so the confirm button is blocked until the box has been ticked.
     */
    private boolean isSelected;
    private AppCompatImageView iv_xieyi;

    @Override
    public Object setLayout() {
        return R.layout.activity_logout_confrim;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) throws Exception {
        title = rootView.findViewById(R.id.topbar_title);
        title.setText("注销账号");
        rootView.findViewById(R.id.topbar_back).setOnClickListener(v -> _mActivity.onBackPressed());
        tv_confirm = rootView.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(v -> {
            if (isSelected) {
                // start pushes the identity check on top of this fragment, so going back returns
                // here with the tick state unchanged.
                start(new ShenFenCheckDelegate());
            } else ToastUtils.show("请勾选同意");
        });
        iv_xieyi = (AppCompatImageView) rootView.findViewById(R.id.iv_xieyi);
        iv_xieyi.setOnClickListener(v -> {
            // Flips the flag, then mirrors it into the view's selected state, which the image's
            // drawable can use to show ticked or unticked.
            if (!isSelected) {
                isSelected = true;
            } else isSelected = false;
            iv_xieyi.setSelected(isSelected);


        });
        // Tapping the agreement text forwards to the box through callOnClick, so the text and the
        // box toggle the same flag.
        rootView.findViewById(R.id.tv_xieyi).setOnClickListener(view ->
                iv_xieyi.callOnClick());
        tv_content = rootView.findViewById(R.id.tv_content);
    }
}
