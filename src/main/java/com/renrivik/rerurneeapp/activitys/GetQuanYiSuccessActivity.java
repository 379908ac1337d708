/*
 * Shows the result of a claimed exchange code. startActivity puts the VipExchangeCode into the
 * Intent, and onCreate reads it back with getSerializableExtra and fills the labels. The download
 * link is stored as the download view's tag so onClick can open it later. The copy button puts the
 * displayed code on the clipboard.
 */
package com.renrivik.rerurneeapp.activitys;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.bean.VipExchangeCodeBean;
import com.hjq.toast.ToastUtils;

public class GetQuanYiSuccessActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tvTime;
    private TextView tvCode;
    private TextView tvDown;
    private TextView tvGetCode;
    private TextView tvGetTime;
    private TextView tvGetCount;
    private TextView tv_jiage;

    public static void startActivity(Context context, VipExchangeCodeBean.VipExchangeCode d) {
        Intent intent = new Intent(context, GetQuanYiSuccessActivity.class);
        intent.putExtra("vipExchangeCode", d);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_quan_yi_success);
        findViewById(R.id.iv_back).setOnClickListener(this::onClick);
        findViewById(R.id.tv_down).setOnClickListener(this::onClick);
        tvTime = findViewById(R.id.tv_time);
        tvCode = findViewById(R.id.tv_code);
        findViewById(R.id.tv_fuzhi).setOnClickListener(this::onClick);
        tvGetCode = findViewById(R.id.tv_get_code);
        tvGetTime = findViewById(R.id.tv_get_time);
        tvGetCount = findViewById(R.id.tv_get_count);
        tv_jiage = findViewById(R.id.tv_jiage);
        tvDown = findViewById(R.id.tv_down);

        // When the extra is absent, no label is filled and the download tag stays unset, so the
        // download click does nothing.
        VipExchangeCodeBean.VipExchangeCode d = (VipExchangeCodeBean.VipExchangeCode) getIntent().getSerializableExtra("vipExchangeCode");
        if (d != null) {
            SpannableString spannableString = new SpannableString("领取时间 " + d.getStart_time() + "至" + d.getEnd_time());
            // Bolds characters 0 to 4, which is the four-character "领取时间" prefix; the date range
            // after the space stays at normal weight.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tvTime.setText(spannableString);
            tvCode.setText(d.getExchange_code());
            tvGetCode.setText("领取编码：" + d.getNumber());
            tvGetTime.setText("领取时间：" + d.getAddtime());
            tvGetCount.setText("领取数量：" + d.getNum());
            tv_jiage.setText("权益价格：" + d.getEquity());
            // Keeps the app link on the view that uses it, where onClick reads it back.
            tvDown.setTag(d.getApp_url());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_down:
                // A missing tag or an empty string returns before Uri.parse, so no view Intent is
                // sent without a link.
                Object tag = v.getTag();
                String url = tag == null ? null : tag.toString();
                if(TextUtils.isEmpty(url)){
                    return;
                }
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
                break;
            case R.id.tv_fuzhi:
                // Copies what tvCode currently displays, which is the exchange code set in
                // onCreate. The toast is shown right after the copy call.
                copyLink(tvCode.getText().toString());
                ToastUtils.show("复制成功");
                break;
        }
    }

    private void copyLink(String data) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // "Label" is only the clip's description; the code text is the clip's content.
        ClipData mClipData = ClipData.newPlainText("Label", data);
        cm.setPrimaryClip(mClipData);
    }
}
