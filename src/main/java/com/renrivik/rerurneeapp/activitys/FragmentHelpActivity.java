/*
 * Hosts one delegate chosen by a string extra. startActivityToShowFragment packs the name and an
 * optional Bundle into the Intent. When the ProxyActivity base asks setRootDelegate for its root,
 * createFragment reads those extras back and builds the matching delegate.
 */
package com.renrivik.rerurneeapp.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.RegUserProfileBean;
import com.renrivik.rerurneeapp.delegates.WebDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.LoginRegisterDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.RegisterSexDelegate;

public class FragmentHelpActivity extends ProxyActivity {

    /**
     * Maps the "toFragmentName" extra to a delegate and returns null when the name is missing or
     * matches none of the four cases. Only "RegisterSexDelegate" is compared case-sensitively; the
     * other names use equalsIgnoreCase.
     */
    private LeftDelegate createFragment(){
        LeftDelegate fragment = null;
        Intent intent = getIntent();
        String fragmentName = intent.getStringExtra("toFragmentName");
        if("LoginRegisterDelegate".equalsIgnoreCase(fragmentName)){
            fragment = new LoginRegisterDelegate();
        }else if("RegisterSexDelegate".equals(fragmentName)){
            // This case reads the "bundle" extra, which must carry a RegUserProfileBean under the
            // key "userProfileBean".
            Bundle bundle = getIntent().getBundleExtra("bundle");
            RegUserProfileBean userProfileBean =  bundle.getParcelable("userProfileBean");
            fragment = RegisterSexDelegate.newInstance(userProfileBean);
        }else if("隐私政策".equalsIgnoreCase(fragmentName)){
            // Each of the two Chinese names opens a WebDelegate whose title is that same name.
            fragment = WebDelegate.newInstance("隐私政策","http://fe.example/html2/#/privacy");
        }else if("用户协议".equalsIgnoreCase(fragmentName)){
            fragment = WebDelegate.newInstance("用户协议","http://fe.example/html2/#/agreement");
        }
        return fragment;
    }

    public static void startActivityToShowFragment(Context context, String toFragmentName,Bundle bundle){
        Intent intent = new Intent(context,FragmentHelpActivity.class);
        intent.putExtra("toFragmentName",toFragmentName);
        // The bundle is optional, and only the register-sex case reads it.
        if(bundle != null){
            intent.putExtra("bundle",bundle);
        }
        context.startActivity(intent);
    }

    @Override
    public LeftDelegate setRootDelegate() {
        return createFragment();
    }

    @Override
    public void afterLogin(String data) {

    }

    @Override
    public void afterQRCode(String data) {

    }

    @Override
    public Context setAttachBaseContexr(Context context) {
        return context;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the normal back handling, the activity finishes once no back-stack entries remain,
        // so popping the last pushed fragment also closes this host.
        if(getSupportFragmentManager().getBackStackEntryCount()<=0){
            finish();
        }
    }
}
