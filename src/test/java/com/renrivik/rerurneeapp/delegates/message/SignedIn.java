package com.renrivik.rerurneeapp.delegates.message;

import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.hyphenate.chat.EMClient;
import com.renrivik.rerurneeapp.AppRunner;
import com.renrivik.rerurneeapp.MyApplication;

import java.time.Duration;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * What a login leaves behind (token, IM name and the IM password as the server sends it,
 * AES-encrypted), then LauncherActivity up to MainDelegate with the IM logged in.
 */
public class SignedIn {

    public static final String PEER = "{\"code\":\"200\",\"data\":{\"face\":\"f.jpg\",\"username\":\"小美\",\"userid\":\"22\","
            + "\"is_member\":\"0\",\"is_chated\":\"1\",\"is_sms\":\"1\",\"is_auth\":\"1\",\"is_address\":\"0\"}}";

    public static AppRunner start() throws Exception {
        AppRunner app = new AppRunner();
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("REPLACE_WITH_KEY".getBytes("UTF-8"), "AES"));
        app.signIn("userid", "11", "im_name", "me",
                "im_pwd", Base64.encodeToString(cipher.doFinal("pw".getBytes("UTF-8")), Base64.NO_WRAP));
        // The app process starts after the consent was given, so its onCreate runs initApp.
        MyApplication.getInstance().initApp();
        // The IM stand-in lives for the whole test run: start each test with no stored chats.
        EMClient.getInstance().login("me", "pw", new com.hyphenate.EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        EMClient.getInstance().chatManager().loadAllConversations();
        for (String id : EMClient.getInstance().chatManager().getAllConversations().keySet()) {
            EMClient.getInstance().chatManager().deleteConversation(id, true);
        }
        app.reply("user/im-name", PEER);
        app.launch();
        app.waitFor(Duration.ofSeconds(2));
        return app;
    }

    /** Types into the first shown EditText of the top screen (or of the given root). */
    public static void type(View root, String text) {
        EditText edit = firstEdit(root);
        edit.setText(text);
    }

    private static EditText firstEdit(View view) {
        if (view instanceof EditText && view.isShown()) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
