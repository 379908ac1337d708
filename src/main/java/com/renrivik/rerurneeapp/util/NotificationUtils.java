/*
 * Checks whether the app may post notifications and offers a dialog that leads to the system
 * notification settings. One instance is kept for the process, bound to the first Activity passed
 * in. gotoSet avoids stacking dialogs through mDialogShowed, which is set before the dialog is
 * built and cleared in its overridden dismiss. The OK button tries the app notification settings
 * screen and falls back to the app details screen if the launch throws.
 */
package com.renrivik.rerurneeapp.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.R;

public class NotificationUtils {
    /**
     * Declaring the field volatile, together with the double-checked lock in getInstance, makes
     * the fully built instance visible to every thread.
     */
    private volatile static NotificationUtils instance = null;
    private Activity mActivity;
    /**
     * True from the moment a dialog is built until its dismiss runs. While it is true, gotoSet
     * does nothing.
     */
    private boolean mDialogShowed;

    private NotificationUtils(Activity activity) {
        mActivity = activity;
    }

    /**
     * Later calls ignore their argument and keep the first Activity.
     */
    public static NotificationUtils getInstance(Activity activity) {
        if (instance == null) {
            synchronized (NotificationUtils.class) {
                if (instance == null) {
                    instance = new NotificationUtils(activity);
                }
            }
        }
        return instance;
    }

    public boolean isNotificationEnabled() {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(mActivity);
        // Reflects the app-wide notification switch reported by NotificationManagerCompat.
        return notificationManagerCompat.areNotificationsEnabled();
    }

    public void gotoSet() {
        if (!mDialogShowed) {
            mDialogShowed = true;
            new BaseDialogUtils(mActivity, R.layout.dialog_message) {
                @Override
                protected boolean convert(Holder holder) {
                    // Records in LeftPreference that the tip dialog was shown, at the moment its
                    // content is bound.
                    LeftPreference.setAppFlag("notify_dialog_showed", true);
                    ((TextView) holder.getView(R.id.tv_conter)).setText(R.string.notify_tips);
                    Button btnCancel = (Button) holder.getView(R.id.btn_cancel);
                    Button btnOk = (Button) holder.getView(R.id.btn_ok);
                    btnCancel.setText(R.string.cancel);
                    btnOk.setText(R.string.set);
                    // Both buttons call the overridden dismiss, so mDialogShowed is reset
                    // whichever one is pressed.
                    btnCancel.setOnClickListener(view -> {
                        dismiss();
                    });
                    btnOk.setOnClickListener(view -> {
                        dismiss();
                        try {
                            // Besides the standard Settings extras, the package name and uid are
                            // also put in under "app_package" and "app_uid".
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, mActivity.getPackageName());
                            intent.putExtra(Settings.EXTRA_CHANNEL_ID, mActivity.getApplicationInfo().uid);

                            intent.putExtra("app_package", mActivity.getPackageName());
                            intent.putExtra("app_uid", mActivity.getApplicationInfo().uid);

                            //小米6 系统适配
                            if ("MI 6".equals(Build.MODEL)) {
                                // On a device whose model is exactly "MI 6", the intent gets a
                                // package URI and its action is replaced. The last setAction call
                                // is the one that takes effect.
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
                                intent.setData(uri);
                                intent.setAction("com.android.settings/.SubSettings");

                            }
                            // If this launch throws, for example because no activity handles the
                            // intent, the catch opens the app details settings page instead.
                            mActivity.startActivity(intent);
                        } catch (Exception e) { //抛出异常就直接打开设置页面
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
                            intent.setData(uri);
                            mActivity.startActivity(intent);
                        }
                    });
                    return false;
                }

                @Override
                public void dismiss() {
                    // Clears the flag before delegating, so a later gotoSet can show the dialog
                    // again.
                    mDialogShowed = false;
                    super.dismiss();
                }
            };
        }
    }

}
