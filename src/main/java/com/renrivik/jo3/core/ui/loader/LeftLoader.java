/*
 * Shows loading dialogs and tracks each one in a static list, so a single stopLoading call closes
 * all of them, whichever request opened them.
 */
package com.renrivik.jo3.core.ui.loader;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

import com.renrivik.jo3.core.ui.LoaderStyle;

import java.util.ArrayList;

/**
 * 网络请求的加载框, 请求结束时全部关闭
 */
public class LeftLoader {

    /**
     * Holds every dialog shown since the last stopLoading.
     */
    private static final ArrayList<Dialog> LOADERS = new ArrayList<>();

    public static void showLoading(Context context, LoaderStyle style) {
        // 只有 Activity 才能弹出 Dialog
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        // Touches outside do not close it; the back key still can.
        dialog.setCanceledOnTouchOutside(false);
        final Window window = dialog.getWindow();
        if (window != null) {
            // The transparent window background leaves only the spinner visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        LOADERS.add(dialog);
        dialog.show();
    }

    public static void stopLoading() {
        for (Dialog dialog : LOADERS) {
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // 所在的 Activity 已经销毁
                    e.printStackTrace();
                }
            }
        }
        // Cleared after the loop, so dialogs that were no longer showing are dropped as well.
        LOADERS.clear();
    }
}
