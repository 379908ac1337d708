package com.renrivik.rerurneeapp.basedelegates;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.renrivik.rerurneeapp.basedelegates.web.WebDelegateImpl;

public abstract class BaseWebDelegate extends LeftDelegate {
    /**
     * 第一步，来设置网页的初识 的url
     *
     * @return 返回一个网页的路径！
     */
    public abstract String setWebInterUrl();

    /**
     * 第二步，设置网页的本地 url
     */
    public abstract String setWebLocUrl();

    /**
     * 设置网页的父容器的layout。
     *
     * @return 返回 webview 的父容器 id。
     */
    public abstract int setWebViewLayout();


    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        try {
            // Built on first lazy init, not in onCreateView. Any failure is printed and shown as a
            // toast, since the web child is then never loaded.
            webDelegate = WebDelegateImpl.create(setWebInterUrl(), setWebLocUrl(), getContext());
            webDelegate.setTopDelegate(getParentDelegate());
            // The id must name a container inside this delegate's layout.
            loadRootFragment(setWebViewLayout(), webDelegate);
        } catch (Exception e) {
            e.printStackTrace();
            toast("加载失败");
        }
    }
}
