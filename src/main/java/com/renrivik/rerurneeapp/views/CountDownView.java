/*
 * Shows a whole-second countdown in a text view. start blocks clicks and shows the count with an
 * "s" suffix, and an inner CountDownTimer rewrites the text on each tick. When the timer finishes,
 * or the view is detached, clicks are enabled again and a fixed label comes back.
 */
package com.renrivik.rerurneeapp.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CountDownView extends AppCompatTextView {

    /**
     * Tick period in milliseconds, so onTick runs about once per second.
     */
    private final long Default_Interval = 1000;

    private final int Default_Seconds = 60;

    private String defaultShowString;

    private CountDownTimer countDownTimer;

    public CountDownView(Context context) {
        super(context);
        init(null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void start() {
        start(Default_Seconds);
    }

    public void start(int countDownSeconds) {
        setClickable(false);
        setText(countDownSeconds + defaultShowString);
        // The long multiply widens seconds to milliseconds without int overflow, so 60 becomes
        // 60000L.
        countDownTimer = new ImplCountDownTimer(countDownSeconds * 1000L, Default_Interval);
        countDownTimer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // cancel alone never runs onFinish, so it is called here to restore clickability and
            // the label. Clearing the field makes a second detach do nothing.
            countDownTimer.onFinish();
            countDownTimer = null;
        }
        super.onDetachedFromWindow();
    }

    private void init(AttributeSet attrs) {
        defaultShowString = "s";
    }

    class ImplCountDownTimer extends CountDownTimer {

        public ImplCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the remaining time, so 5400 ms shows as "5s".
            setText((millisUntilFinished / 1000) + defaultShowString);
        }

        @Override
        public void onFinish() {
            setClickable(true);
            setText("获取验证码");
        }
    }
}
