/*
 * Shows a single switch for the server-side "recommend_close" setting. At start, getDefaultSetting
 * loads the user's settings and sets the switch from them. Each tap sends the requested value
 * through messageSetting, and the switch only moves to the value the server echoes back.
 */
package com.renrivik.rerurneeapp.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.bean.MessageSettingBean;
import com.google.gson.Gson;

public class GeXingActivity extends AppCompatActivity {
    private Switch aSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ge_xing);
        initView();
    }

    protected void initView() {
        TextView tv_title = findViewById(R.id.topbar_title);
        tv_title.setText("个性化推荐设置");

        findViewById(R.id.topbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        aSwitch = (Switch) findViewById(R.id.sw_close_visit);
        // When onClick runs, the click has already toggled the switch, so check holds the new
        // state. The switch is flipped back at once and the new state is sent. For example,
        // tapping an off switch gives check=true: the switch returns to off, recommend_close=1 is
        // posted, and the switch turns on only if the response says "1". A false check sends 2.
        aSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean check = aSwitch.isChecked();
                aSwitch.setChecked(check ? false : true);
                messageSetting("recommend_close", check ? 1 : 2);
            }
        });
        getDefaultSetting();
    }

    private void getDefaultSetting() {
        RestClient.builder().url("my/user-set-lists")
                .loader(GeXingActivity.this)
                .success(responnse -> {
                    JSONObject jsonObject = JSONObject.parseObject(responnse);
                    if (jsonObject.getString("code").equals("200")) {
                        String dataStr = jsonObject.getString("data");
                        if (!TextUtils.isEmpty(dataStr)) {
                            MessageSettingBean d = new Gson().fromJson(dataStr, MessageSettingBean.class);
                            if (d != null) {
                                // The switch is on exactly when the stored recommend_close is 1.
                                aSwitch.setChecked(d.recommend_close == 1);
                            }
                        }
                    }
                }).buildWithSig().post();
    }

    private void messageSetting(String key, int val) {
        RestClient.builder().url("my/user-set-up")
                .params(key, val)
                .loader(GeXingActivity.this)
                .success(responnse -> {
                    JSONObject jsonObject = JSONObject.parseObject(responnse);
                    if (jsonObject.getString("code").equals("200")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // The response's data object carries the stored value. Any value other
                        // than "1" (compared case-insensitively) leaves the switch off.
                        String visit_status = data.getString("recommend_close");
                        aSwitch.setChecked("1".equalsIgnoreCase(visit_status));
                    }
                }).buildWithSig().post();
    }
}
