/*
 * Abstract host activity: subclasses supply the root delegate, a base context through
 * setAttachBaseContexr and the afterLogin and afterQRCode handlers, while this class owns the
 * container and a missing-permission dialog. The container id survives recreation, and the root
 * delegate is loaded only on a fresh start. The dialog names the missing permission when given one
 * and can open the app's system settings page.
 */
package com.renrivik.rerurneeapp.activitys;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.yanzhenjie.permission.runtime.Permission;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Host activity of the delegates. It puts one FrameLayout on screen and loads the root delegate
 * from setRootDelegate() into it; every later page is started on top of that root.
 */
public abstract class ProxyActivity extends SupportActivity {

    /**
     * Bundle key under which the container's view id is saved.
     */
    private static final String CONTAINER_ID = "proxy_container_id";
    private int mContainerId;

    public abstract LeftDelegate setRootDelegate();

    public abstract Context setAttachBaseContexr(Context context);

    public abstract void afterLogin(String data);

    public abstract void afterQRCode(String data);

    @Override
    protected void attachBaseContext(Context newBase) {
        // Whatever setAttachBaseContexr returns becomes the activity's base context; this runs
        // before onCreate, so the subclass cannot rely on its own setup there.
        super.attachBaseContext(setAttachBaseContexr(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContainer(savedInstanceState);
    }

    private void initContainer(Bundle savedInstanceState) {
        // The id is kept in the saved state: restored delegates go back into the same container.
        mContainerId = savedInstanceState != null ? savedInstanceState.getInt(CONTAINER_ID, View.generateViewId()) : View.generateViewId();
        final FrameLayout container = new FrameLayout(this);
        container.setId(mContainerId);
        setContentView(container);
        // After a restore the FragmentManager brings the delegates back by itself.
        if (savedInstanceState == null) {
            LeftDelegate rootDelegate = setRootDelegate();
            // A null root delegate leaves the container empty.
            if (rootDelegate != null) {
                loadRootFragment(mContainerId, rootDelegate);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the id here is what lets initContainer reuse it after recreation.
        outState.putInt(CONTAINER_ID, mContainerId);
    }

    /**
     * 缺少权限时提示用户去设置页打开
     */
    public void showMissingPermissionDialog() {
        showMissingPermissionDialog(null);
    }

    public void showMissingPermissionDialog(String permission) {
        // Skipped while the activity is finishing.
        if (isFinishing()) {
            return;
        }
        String message = "当前应用缺少必要权限，请点击“" + getString(R.string.set) + "”打开所需权限";
        // A given permission is turned by Permission.transformText into readable names joined with
        // 、; a null or empty one keeps the generic message.
        if (!TextUtils.isEmpty(permission)) {
            message = "当前应用缺少" + TextUtils.join("、", Permission.transformText(this, permission)) + "权限，请点击“" + getString(R.string.set) + "”打开";
        }
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(message)
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(R.string.set, (dialog, which) -> startAppSettings())
                .show();
    }

    // 打开本应用的设置页
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI points the settings screen at this app's own details page.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }
}
