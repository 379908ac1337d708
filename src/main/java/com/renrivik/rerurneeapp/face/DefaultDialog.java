/*
 * Builds a plain white dialog in code, without an XML layout. Builder collects up to three
 * optional texts and a button listener. create stacks a title, a message and one tappable button
 * text in a vertical LinearLayout, leaving out each one whose text is empty. The setters can be
 * called in any order. Each create call makes a new dialog from the values held at that moment.
 */
package com.renrivik.rerurneeapp.face;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 人脸检测的提示框：标题、内容和一个按钮。
 */
public class DefaultDialog extends Dialog {

    public DefaultDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String negativeText;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The listener is optional. When it is null the button still shows and simply dismisses
         * the dialog. A listener that is given replaces that dismiss, so it must close the dialog
         * itself if it should close.
         */
        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public DefaultDialog create() {
            // Final so the click listener below can pass this dialog to the listener or dismiss
            // it.
            final DefaultDialog dialog = new DefaultDialog(context);
            // 16 dp converted to pixels and truncated, e.g. density 2.75 gives 44 px. It is used
            // as the layout's inner margin and as the space above and below the message.
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(padding, padding, padding, padding);
            layout.setBackgroundColor(Color.WHITE);

            if (!TextUtils.isEmpty(title)) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(18);
                titleView.setTextColor(Color.BLACK);
                titleView.setGravity(Gravity.CENTER);
                layout.addView(titleView);
            }
            if (!TextUtils.isEmpty(message)) {
                TextView messageView = new TextView(context);
                messageView.setText(message);
                messageView.setTextSize(15);
                messageView.setPadding(0, padding, 0, padding);
                messageView.setGravity(Gravity.CENTER);
                layout.addView(messageView);
            }
            // With an empty button text no button is added, so the dialog offers nothing to tap
            // and closes only through Dialog's own cancel handling.
            if (!TextUtils.isEmpty(negativeText)) {
                TextView negativeView = new TextView(context);
                negativeView.setText(negativeText);
                negativeView.setTextSize(16);
                negativeView.setTextColor(Color.parseColor("#F54B64"));
                negativeView.setGravity(Gravity.CENTER);
                negativeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (negativeListener != null) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
                layout.addView(negativeView);
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
