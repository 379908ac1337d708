/*
 * Shows whether teen mode is on, taking the state from the "isOpen" argument and the stored
 * "TeenageModePhone" value, with any saved instance state overriding both. When the mode is open,
 * only the close button and the open picture show; when it is closed, only the open button and the
 * closed picture show. Either button pushes AdolescentStatusControlActivity with the matching
 * Action. While the mode is open, the back press is swallowed.
 */
package com.renrivik.rerurneeapp.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.util.GlideUtils.GlideApp;

public class AdolescentModelActivity extends LeftDelegate {

    private TextView tv_status;
    private Bundle savedInstanceState;
    private boolean isOpen;
    private String phoneNumber;
    private TextView tv_open;
    private TextView tv_close;

    /**
     * Stores the flag under "isOpen", the key initView reads; if the key is missing, it reads as
     * false there.
     */
    public static AdolescentModelActivity newInstance(boolean isOpen) {
        Bundle args = new Bundle();
        args.putBoolean("isOpen", isOpen);
        AdolescentModelActivity fragment = new AdolescentModelActivity();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Builds the same arguments as newInstance; AdolescentStatusControlActivity calls this with
     * true once opening succeeds.
     */
    public static AdolescentModelActivity startClearTask(boolean isOpen) {
        Bundle args = new Bundle();
        args.putBoolean("isOpen", isOpen);
        AdolescentModelActivity fragment = new AdolescentModelActivity();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.activity_adolescent_model;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) throws Exception {
        // Kept in a field because initView takes no parameters but must prefer restored values
        // over the arguments.
        this.savedInstanceState = savedInstanceState;
        initView();
    }

    void initView() {
        isOpen = getArguments().getBoolean("isOpen", false);
        phoneNumber = LeftPreference.getCustomAppProfile("TeenageModePhone");
        ImageView iv_bg = (ImageView) mRootView.findViewById(R.id.iv_bg);
        mRootView.findViewById(R.id.iv_back).setOnClickListener(view -> {_mActivity.onBackPressed();});
        tv_open = (TextView) mRootView.findViewById(R.id.tv_open);
        tv_close = (TextView) mRootView.findViewById(R.id.tv_close);
        tv_open.setOnClickListener(view -> {
            start(AdolescentStatusControlActivity.newInstance(AdolescentStatusControlActivity.Action.OPEN));
        });
        tv_close.setOnClickListener(view -> {
            start(AdolescentStatusControlActivity.newInstance(AdolescentStatusControlActivity.Action.CLOSE));
        });

        tv_status = (TextView) mRootView.findViewById(R.id.tv_status);
        // Restored values replace the argument and preference values, so a recreated screen shows
        // the state saved by onSaveInstanceState.
        if (savedInstanceState != null) {
            isOpen = savedInstanceState.getBoolean("isOpen");
            phoneNumber = savedInstanceState.getString("phoneNumber");
        }
        if (isOpen) {
            tv_open.setVisibility(View.GONE);
            tv_close.setVisibility(View.VISIBLE);
            tv_status.setText("青少年模式已开启");
            GlideApp.with(this).load(R.mipmap.img_qingshaonian_open).into(iv_bg);
        } else {
            tv_open.setVisibility(View.VISIBLE);
            tv_close.setVisibility(View.GONE);
            tv_status.setText("青少年模式未开启");
            GlideApp.with(this).load(R.mipmap.img_qingshaonian_close).into(iv_bg);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isOpen", isOpen);
        outState.putString("phoneNumber", phoneNumber);
    }

    @Override
    public boolean onBackPressedSupport() {
        // While the mode is open, this returns true without calling super, so the back press
        // counts as handled and the screen stays; otherwise the base handling applies.
        if(isOpen){
            return true;
        }else {
            return super.onBackPressedSupport();
        }
    }
}
