/*
 * Three callback forms for item clicks, differing in whether the view and position are passed.
 */
package com.renrivik.jo3.core.ui.recycler;

import android.view.View;

/**
 * 多布局item监听回调
 */

public interface MutipleOnItemClickListener {
    void onMutipleItemClick(View view, int Postion, int type);

    void onMutipleItemClick(int type);

    void onMutipleItemClick(View view, int type);

}
