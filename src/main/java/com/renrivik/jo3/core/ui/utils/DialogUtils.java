/*
 * Abstract two-button dialog: a subclass supplies the click actions, and the dialog appears as
 * soon as it is constructed.
 */
package com.renrivik.jo3.core.ui.utils;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 两个按钮的提示框, 创建时即显示
 */
public abstract class DialogUtils {

    /**
     * Left maps to the negative button and doClickLeft, right to the positive button and
     * doClickRight; each runs only on click, after construction.
     */
    public DialogUtils(Activity activity, String title, String message, String leftText, String rightText) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(leftText, (dialog, which) -> doClickLeft())
                .setPositiveButton(rightText, (dialog, which) -> doClickRight())
                .show();
    }

    public abstract void doClickLeft();

    public abstract void doClickRight();
}
