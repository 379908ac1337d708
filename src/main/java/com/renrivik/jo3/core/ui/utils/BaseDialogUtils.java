/*
 * Base for dialogs built from a layout resource. The constructor stores the layout, size and
 * animation, then shows itself, which runs onCreate and then inite to inflate the layout, size the
 * window and pass a Holder to the subclass's convert. Subclasses fill their views through that
 * Holder.
 */
package com.renrivik.jo3.core.ui.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.renrivik.jo3.core.R;

/**
 * 简单 Dialog
 */

public abstract class BaseDialogUtils extends Dialog {
    private Activity mActivity;
    private int mLayoutId;
    private View mView;
    private int width = -1;
    private int height = -1;

    public BaseDialogUtils(Activity activity, int layoutId, int width, int height, int resStyle) {
        super(activity, R.style.UIAlertViewStyle);
        Window window = getWindow();
        window.setWindowAnimations(resStyle);
        this.width = width;
        this.height = height;
        mActivity = activity;
        mLayoutId = layoutId;
        // show() triggers onCreate, which reads mActivity, mLayoutId, width and height, so these
        // must be set first; convert therefore runs before the subclass constructor body.
        show();
    }

    public BaseDialogUtils(Activity activity, int layoutId) {
        this(activity, layoutId, R.style.anim_panel_up_from_bottom);
    }

    /**
     * @param resStyle 动画
     */
    public BaseDialogUtils(Activity activity, int layoutId, int resStyle) {
        this(activity, layoutId, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, resStyle);
    }

    /**
     * 指定宽和高
     */
    public BaseDialogUtils(Activity activity, int layoutId, int width, int height) {
        this(activity, layoutId, width, height, R.style.anim_panel_up_from_bottom);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inite();
    }

    public void inite() {
        LayoutInflater factory = LayoutInflater.from(mActivity);// 提示框
        mView = factory.inflate(mLayoutId, null);
        setContentView(mView);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Only positive sizes are kept; any other value, such as WRAP_CONTENT (-2), ends up as
        // MATCH_PARENT.
        if (width > 0) {
            lp.width = width;
        } else {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        }

        if (height > 0) {
            lp.height = height;
        } else {
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        }

        dialogWindow.setAttributes(lp);
        // A true result makes the root view clickable with an empty handler; false leaves it as
        // inflated.
        if (convert(new Holder())) {
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    protected abstract boolean convert(Holder holder);

    public class Holder {
        public <T extends View> T getView(int viewId) {
            // Searches inside the inflated root, so it works only after inite has run.
            T t = mView.findViewById(viewId);
            return t;
        }

        public TextView setText(int viewId, String str) {
            // The view must be a TextView, otherwise the cast throws ClassCastException.
            TextView tv = (TextView) getView(viewId);
            tv.setText(str);
            return tv;
        }
    }
}
