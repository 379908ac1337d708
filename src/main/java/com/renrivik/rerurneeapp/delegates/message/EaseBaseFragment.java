/*
 * Abstract base for chat screens that builds their view in two steps. Once the host activity is
 * created, it looks up the title bar and then runs the subclass hooks initView and setUpView, in
 * that order. Both hooks can therefore use titleBar, and setUpView can use whatever initView
 * prepared. It also offers a helper that hides the soft keyboard.
 */
package com.renrivik.rerurneeapp.delegates.message;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.hyphenate.easeui.widget.EaseTitleBar;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;

/**
 * 聊天页面的基类：视图创建后找到标题栏，再依次调用 initView 和 setUpView。
 */
public abstract class EaseBaseFragment extends LeftDelegate {

    protected EaseTitleBar titleBar;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every subclass layout needs a view with id title_bar; findViewById returns null when the
        // id is absent, and titleBar would then be null.
        titleBar = (EaseTitleBar) getView().findViewById(R.id.title_bar);
        initView();
        setUpView();
    }

    /**
     * 隐藏软键盘
     */
    protected void hideSoftKeyboard(View view) {
        if (view == null || inputMethodManager == null) {
            return;
        }
        View focus = _mActivity.getCurrentFocus();
        // Uses the window token of the view that currently has focus in the activity, and falls
        // back to the passed view only when nothing is focused.
        inputMethodManager.hideSoftInputFromWindow((focus != null ? focus : view).getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 设置数据和监听
     */
    protected abstract void setUpView();
}
