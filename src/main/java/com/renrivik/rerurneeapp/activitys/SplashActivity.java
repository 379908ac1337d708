/*
 * Deprecated splash screen that shows a full-screen image and, three seconds later, a five-second
 * countdown in tv_time that ends on "进入". handleIntent does the timing and runs from onCreate and
 * again from onNewIntent.
 */
package com.renrivik.rerurneeapp.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.renrivik.rerurneeapp.R;

/**
 * Views here are bound in onCreate, and again in onNewIntent when an existing instance
 * receives a new intent.
 */
@Deprecated
public class SplashActivity extends AppCompatActivity {
    ImageView iv_splash;
    TextView tv_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView, so the inflated layout takes SplashTheme.
        setTheme(R.style.SplashTheme);
        setContentView(R.layout.activity_splash);
        iv_splash = (ImageView) this.findViewById(R.id.iv_splash);
        Glide.with(this).load(R.mipmap.img_new_splash).into(iv_splash);
        tv_time = this.findViewById(R.id.tv_time);
        handleIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        iv_splash = (ImageView) this.findViewById(R.id.iv_splash);
        Glide.with(this).load(R.mipmap.img_new_splash).into(iv_splash);
        tv_time = this.findViewById(R.id.tv_time);
        handleIntent();
    }

    /**
     * 延时显示倒计时，倒计时结束后显示“进入”
     */
    private void handleIntent() {
        // Each call posts a new delayed countdown, so a second intent starts another timer on the
        // same TextView.
        tv_time.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_time.setVisibility(View.VISIBLE);
                new CountDownTimer(5000, 1000) {
                    @Override
                    public void onTick(long l) {
                        // Integer division shows whole seconds remaining; for example, 3400 ms
                        // displays as 3.
                        tv_time.setText(String.valueOf(l / 1000));
                    }

                    @Override
                    public void onFinish() {
                        tv_time.setText("进入");
                        tv_time.setOnClickListener(v -> {
                        });
                    }
                }.start();


            }
        }, 3000);
    }

}
