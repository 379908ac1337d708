/*
 * Plays four animations together on a 2.7 s cycle, each repeating indefinitely: a 30dp drift up
 * and left, a fade to transparent and a 30° turn. stopAnimator cancels them and restores the rest
 * pose, and startAnimator calls it first so two sets never run at once.
 */
package com.renrivik.rerurneeapp.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A music note that floats up and to the left while it fades out, over and over.
 */
public class NoteView extends AppCompatImageView {

    private AnimatorSet mAnimatorSet;

    public NoteView(Context context) {
        super(context);
    }

    public NoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startAnimator() {
        stopAnimator();
        float distance = 30 * getResources().getDisplayMetrics().density;
        ObjectAnimator up = ObjectAnimator.ofFloat(this, "translationY", 0, -distance);
        ObjectAnimator left = ObjectAnimator.ofFloat(this, "translationX", 0, -distance);
        ObjectAnimator fade = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        ObjectAnimator rotate = ObjectAnimator.ofFloat(this, "rotation", 0, 30);
        for (ObjectAnimator animator : new ObjectAnimator[]{up, left, fade, rotate}) {
            // Each child repeats on its own; the set's duration applies to all four, so they stay
            // in step.
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.setDuration(2700);
        mAnimatorSet.playTogether(up, left, fade, rotate);
        mAnimatorSet.start();
    }

    public void stopAnimator() {
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
            mAnimatorSet = null;
        }
        // Cancelling leaves the properties where the animation stopped, so they are reset to show
        // the note at rest.
        setTranslationX(0);
        setTranslationY(0);
        setRotation(0);
        setAlpha(1f);
    }
}
