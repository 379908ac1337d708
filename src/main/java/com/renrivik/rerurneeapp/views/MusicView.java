/*
 * Inflates a cover image and three note views, spins the cover without end while attached, and
 * starts each note's animator after a staggered delay. Detaching clears the rotation and stops all
 * three note animators. init must run before attach, because onAttachedToWindow uses the views and
 * animation it sets up.
 */
package com.renrivik.rerurneeapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renrivik.rerurneeapp.R;

public class MusicView extends RelativeLayout {

    private NoteView ivMusic1;
    private NoteView ivMusic2;
    private NoteView ivMusic3;
    private ImageView ivCover;
    private RotateAnimation rotateAnimation;


    public MusicView(Context context) {
        super(context);
        init(context);
    }

    public MusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MusicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_music, this);
        ivMusic1 = findViewById(R.id.iv_music1);
        ivMusic2 = findViewById(R.id.iv_music2);
        ivMusic3 = findViewById(R.id.iv_music3);
        ivCover = findViewById(R.id.iv_cover);
        // Type 1 is Animation.RELATIVE_TO_SELF, so the pivot sits at half the cover's width and
        // height. The cover turns about its own centre from 0 to 360 degrees.
        rotateAnimation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // A linear interpolator with a 3000 ms period and infinite repeats gives one even turn
        // every three seconds, with no easing between turns.
        rotateAnimation.setDuration(3000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ivCover.startAnimation(rotateAnimation);
        // The delays of 200, 1100 and 2000 ms start the three notes one after another rather than
        // together.
        postDelayed(() -> ivMusic1.startAnimator(), 200);
        postDelayed(() -> ivMusic2.startAnimator(), 1100);
        postDelayed(() -> ivMusic3.startAnimator(), 2000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes each step started in onAttachedToWindow: the cover rotation and the three note
        // animators.
        ivCover.clearAnimation();
        ivMusic1.stopAnimator();
        ivMusic2.stopAnimator();
        ivMusic3.stopAnimator();
    }
}
