/*
 * Builds a row of four bordered 48dp text boxes and lays a full-width EditText of the same height
 * over them, with no background, transparent text and no cursor, so taps and the keyboard reach
 * the field while only the boxes show digits. A TextWatcher copies each character of the field
 * into its box after every change and then notifies the listener. The field accepts digits only,
 * at most four of them.
 */
package com.renrivik.rerurneeapp.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renrivik.rerurneeapp.R;

/**
 * Entry of a 4-digit code, one box per digit. The digits go into an invisible EditText over the
 * boxes; each change calls onInput, and the fourth digit calls onSuccess with the whole code.
 */
public class PhoneCodePluse extends FrameLayout {

    /**
     * Number of boxes and the field's maximum length; both come from this value.
     */
    private static final int CODE_LENGTH = 4;

    private final TextView[] mBoxes = new TextView[CODE_LENGTH];
    private EditText mEditText;
    private OnInputListener mOnInputListener;

    public PhoneCodePluse(Context context) {
        this(context, null);
    }

    public PhoneCodePluse(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoneCodePluse(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        int boxSize = dp2px(48);
        LinearLayout boxes = new LinearLayout(context);
        boxes.setOrientation(LinearLayout.HORIZONTAL);
        boxes.setGravity(Gravity.CENTER);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            box.setTextColor(ContextCompat.getColor(context, R.color.common_black_color));
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(dp2px(6));
            background.setStroke(dp2px(1), 0xFFCCCCCC);
            box.setBackground(background);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(boxSize, boxSize);
            // 8dp on each side gives 16dp between boxes, so the row is 4 × (48 + 16) = 256dp wide.
            lp.leftMargin = lp.rightMargin = dp2px(8);
            boxes.addView(box, lp);
            mBoxes[i] = box;
        }
        // Added before the EditText, so the boxes lie underneath it.
        addView(boxes, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mEditText = new EditText(context);
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // With this cap the text never exceeds four characters, which the length check in the
        // watcher relies on.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        mEditText.setBackground(null);
        mEditText.setTextColor(Color.TRANSPARENT);
        mEditText.setCursorVisible(false);
        mEditText.setLongClickable(false);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                for (int i = 0; i < CODE_LENGTH; i++) {
                    // Text "12" fills the first two boxes and clears the last two, so deletions
                    // empty boxes too.
                    mBoxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
                }
                // onInput comes first on every change; onSuccess follows whenever the text has
                // reached four digits, so deleting the last digit and typing it again reports the
                // code again.
                if (mOnInputListener != null) {
                    mOnInputListener.onInput();
                    if (code.length() == CODE_LENGTH) {
                        mOnInputListener.onSuccess(code);
                    }
                }
            }
        });
        // Same height as a box and centred like the row, so the field covers the boxes.
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, boxSize, Gravity.CENTER));
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        mOnInputListener = onInputListener;
    }

    /**
     * Setting text on this field runs the same watcher, so the boxes and the listener follow.
     */
    public EditText getEditText() {
        return mEditText;
    }

    /**
     * The digits entered so far.
     */
    public String getPhoneCode() {
        // May hold fewer than four digits; onSuccess is the signal for a full code.
        return mEditText.getText().toString();
    }

    private int dp2px(float dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public interface OnInputListener {
        /**
         * All digits are entered.
         */
        void onSuccess(String code);

        /**
         * A digit was entered or deleted.
         */
        void onInput();
    }
}
