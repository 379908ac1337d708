/*
 * Hosts a ChatFragment as the root delegate of a ProxyActivity, built from the extras set by the
 * two startActivity helpers. One helper passes a hide flag and the other a source type, and
 * onCreate picks the matching ChatFragment.newInstance overload. Back ends the activity.
 */
package com.renrivik.rerurneeapp.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.delegates.message.ChatFragment;

public class ChatActivity extends ProxyActivity {

    private ChatFragment fragment;
    private String userid;
    private String type;
    private boolean showHideType;

    public static void startActivity(Context ctx,String userid,boolean showHideType){
        Intent intent=new Intent(ctx, ChatActivity.class);
        intent.putExtra("userId",userid);
        intent.putExtra("chat_hide",showHideType);
        ctx.startActivity(intent);
    }
    public static void startActivity(Context ctx,String userid,String type){
        Intent intent=new Intent(ctx, ChatActivity.class);
        intent.putExtra("userId",userid);
        intent.putExtra("from_type",type);
        ctx.startActivity(intent);
    }

    @Override
    public LeftDelegate setRootDelegate() {
        return fragment;
    }

    @Override
    public Context setAttachBaseContexr(Context context) {
        return context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the fragment exists before the base class can ask
        // setRootDelegate for it.
        userid=getIntent().getStringExtra("userId");
        type=getIntent().getStringExtra("from_type");
        showHideType=getIntent().getBooleanExtra("chat_hide",false);
        // A missing or empty "from_type" picks the boolean overload. The first helper never sets
        // that extra, so its flag is used. The second helper called with "" lands here too, with
        // the flag at its default of false.
        if (TextUtils.isEmpty(type)){
            fragment=ChatFragment.newInstance(userid,showHideType);
        }else {
            fragment = ChatFragment.newInstance(userid,type);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void afterQRCode(String data) {

    }

    @Override
    public void afterLogin(String json) {

    }

    @Override
    public  void onBackPressedSupport(){
       // Ends the activity on back without calling super.
       finish();
    }
}
