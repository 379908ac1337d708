/*
 * Screen for claiming a membership benefit. onCreate loads three images with GlideApp, paints
 * gradient text on the two step labels and the get button, and routes back and get clicks through
 * onClick. Tapping get posts to the exchange-code endpoint. A "200" response opens
 * GetQuanYiSuccessActivity with the returned code data, any other code shows a toast, and a
 * request error shows the error message.
 */
package com.renrivik.rerurneeapp.activitys;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.net.callback.IError;
import com.renrivik.jo3.core.net.callback.ISuccess;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.bean.VipExchangeCodeBean;
import com.renrivik.rerurneeapp.util.GlideUtils.GlideApp;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

public class GetQuanYiActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView iv_quan_yi_top;
    private ImageView imgSetpA;
    private ImageView imgSetpB;
    private TextView tv_step_1;
    private TextView tv_step_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_quan_yi);
        findViewById(R.id.iv_back).setOnClickListener(this::onClick);
        TextView tv_get = findViewById(R.id.tv_get);
        tv_get.setOnClickListener(this::onClick);
        iv_quan_yi_top = findViewById(R.id.iv_quan_yi_top);
        imgSetpA = findViewById(R.id.img_setp_a);
        imgSetpB = findViewById(R.id.img_setp_b);

        GlideApp.with(this).load(R.mipmap.img_quan_yi_top)
                .into(iv_quan_yi_top);
        GlideApp.with(this).load(R.mipmap.img_setp_a).into(imgSetpA);
        GlideApp.with(this).load(R.mipmap.img_setp_b).into(imgSetpB);

        tv_step_1 = findViewById(R.id.tv_step_1);
        tv_step_2 = findViewById(R.id.tv_step_2);
        setGradientColor(tv_step_1);
        setGradientColor(tv_step_2);
        setGradientColor(tv_get,"#FBEEDA","#F5C291");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_get:
                get();
                break;
        }
    }

    /**
     * The default gradient for the step labels runs from a dark brown at the top to a darker brown
     * at the bottom.
     */
    private void setGradientColor(TextView textView) {
        setGradientColor(textView,"#785338","#4F3520");
    }

    /**
     * The gradient runs vertically from y=0 to y=textSize in paint coordinates. With CLAMP, pixels
     * past either end keep the end colors, so parts of glyphs beyond the text size stay the end
     * color. Setting the shader on the TextView's own Paint recolors its text, and invalidate
     * redraws it with the new shader.
     */
    private void setGradientColor(TextView textView, String start, String end) {
        LinearGradient mLinearGradient = new LinearGradient(0, 0, 0, textView.getPaint().getTextSize(),
                Color.parseColor(start), Color.parseColor(end), Shader.TileMode.CLAMP);
        textView.getPaint().setShader(mLinearGradient);
        textView.invalidate();
    }

    private void get() {
        RestClient.builder().url("order/vip-exchange-code")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String responnse) {
                        // The whole response body is parsed as a VipExchangeCodeBean. Its code
                        // field decides success, and getData is the payload handed to the next
                        // screen.
                        VipExchangeCodeBean vipExchangeCode = new Gson().fromJson(responnse, VipExchangeCodeBean.class);
                        if (vipExchangeCode.getCode().equals("200")) {
                            GetQuanYiSuccessActivity.startActivity(GetQuanYiActivity.this,vipExchangeCode.getData());
                        } else {
                            // Every non-200 code gets the same toast, which says the annual
                            // membership has not been bought.
                            ToastUtils.show("暂未购买年会员 无法领取此权益 请购买后领取");
                        }
                    }
                }).error(new IError() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.show(msg);
            }
        }).buildWithSig().post();
    }
}
