/*
 * Shows an auto-renew switch. On start it posts to "alipay/sign/list" and sets the switch on when
 * the reply code is "200", and off otherwise. Turning the switch off by hand posts to
 * "alipay/unsign/user", while turning it on sends nothing. Both requests are built with
 * buildWithSig and ignore errors, leaving the switch as it was.
 */
package com.renrivik.rerurneeapp.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.rerurneeapp.R;

public class AutoRenewActivity extends AppCompatActivity {

    Switch sh_auto_renew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_renew);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sh_auto_renew=findViewById(R.id.sh_auto_renew);
        // Only a change to unchecked acts. A setChecked(true) from getAuto_renew also passes
        // through here, but with isChecked true, so it sends no request.
        sh_auto_renew.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!isChecked){
                    close();
                }
            }
        });
        getAuto_renew();
    }

    private void close() {
        RestClient.builder()
                .url("alipay/unsign/user")
                .success(responnse -> {
                    JSONObject jsonObject = JSONObject.parseObject(responnse);
                    if(jsonObject.getString("code").equals("200")){
                        // The user's change has already turned the switch off, so this
                        // setChecked(false) changes nothing and does not call the listener again.
                        sh_auto_renew.setChecked(false);
                    }
                })
                .error((code,msg) -> {
                })
                .buildWithSig()
                .post();
    }

    private void getAuto_renew() {
        RestClient.builder()
                .url("alipay/sign/list")
                .success(responnse -> {
                    JSONObject jsonObject = JSONObject.parseObject(responnse);
                    // The code is compared as a string, so any reply whose code is not exactly
                    // "200" leaves the switch off.
                    if(jsonObject.getString("code").equals("200")){
                        sh_auto_renew.setChecked(true);
                    }else {
                        sh_auto_renew.setChecked(false);
                    }
                })
                .error((code,msg) -> {
                })
                .buildWithSig()
                .post();
    }
}
