/*
 * Checks an app store for a newer build and, if one is found, builds an update dialog. The check
 * runs only when the lower-cased device brand matches the literal below and VivoUtils.enableUpdate
 * allows it. VivoUtils.checkUpdate then hands the store's JSON reply to a callback. That callback
 * parses versionCode and compares it with the installed version code. It then builds a
 * BaseDialogUtils dialog whose update button dismisses it and calls
 * VivoUtils.jumpToAppStoreDetailUpdate.
 */
package com.renrivik.rerurneeapp.market;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.rerurneeapp.R;
import com.vector.update_app.utils.AppUpdateUtils;

public class MarketCheckUpdate {

    public static void checkUpdate(Activity mActivity) {


        if (TextUtils.equals(Build.BRAND.toLowerCase(), "vivo")) {
            if (VivoUtils.enableUpdate(mActivity.getApplicationContext())) {
                VivoUtils.checkUpdate(new CommonSuccessCallback() {
                    @Override
                    public void success(String response) {

                        //解析商店返回的版本信息,判断是否需要更新
                        JSONObject object = JSON.parseObject(response);

                        // A null parse result or an empty or missing versionCode ends the check
                        // without any dialog.
                        if (object == null || TextUtils.isEmpty(object.getString("versionCode"))) {
                            return;
                        }
                        long versionCode = 0;
                        // An unparseable versionCode is logged and left at 0 for the comparison
                        // below.
                        try {
                            versionCode = Long.parseLong(object.getString("versionCode"));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // The dialog is built only for a live activity and a store versionCode
                        // strictly greater than the installed one, so equal codes mean no update.
                        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed() && versionCode > AppUpdateUtils.getVersionCode(mActivity.getApplicationContext())) {

                            new BaseDialogUtils(mActivity, R.layout.layout_market_update) {
                                @Override
                                protected boolean convert(final BaseDialogUtils.Holder holder) {

                                    // Taps outside the dialog do not close it; the close icon and
                                    // the update button below dismiss it.
                                    setCanceledOnTouchOutside(false);

                                    final TextView tvVersion = (TextView) holder.getView(R.id.tv_version);

                                    // Shows the store's versionName with a "V" prefix, so "2.3.0"
                                    // becomes "V2.3.0".
                                    tvVersion.setText("V" + object.getString("versionName"));

                                    View updateView = holder.getView(R.id.tv_update);
                                    updateView.setOnClickListener(view -> {
                                        dismiss();

                                        VivoUtils.jumpToAppStoreDetailUpdate(mActivity);
                                    });


                                    holder.getView(R.id.iv_close).setOnClickListener(view -> dismiss());

                                    return true;

                                }
                            };

                        }

                    }
                });
            }
        }

    }
}
