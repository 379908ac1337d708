// Stand-in for Umeng share (com.umeng.socialize.ShareAction): open() shows the share board as a list
// dialog and reports the tapped button; share() reaches no share app here, so it ends in onError.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareAction {
    private final Activity mActivity;
    private final List<SHARE_MEDIA> mDisplayList = new ArrayList<>();
    private final List<SnsPlatform> mCustomButtons = new ArrayList<>();
    private ShareBoardlistener mBoardListener;
    private SHARE_MEDIA mPlatform;
    private UMWeb mMedia;
    private UMShareListener mCallback;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        mDisplayList.clear();
        mDisplayList.addAll(Arrays.asList(platforms));
        return this;
    }

    /**
     * The icon and gray-icon names are ignored here, while the library shows those icons on the
     * share board.
     */
    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        mCustomButtons.add(new SnsPlatform(showWord, keyword));
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        mBoardListener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        mMedia = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        mCallback = callback;
        return this;
    }

    /**
     * Unlike the library, which hands the media to the chosen platform's app, this stub shares
     * nothing and always calls onStart and then onError. Without a callback it does nothing at
     * all.
     */
    public void share() {
        if (mCallback != null) {
            mCallback.onStart(mPlatform);
            mCallback.onError(mPlatform, new IllegalStateException("no app to share " + mMedia + " to " + mPlatform));
        }
    }

    /**
     * Only the title text, title colour, background colour and cancel text of the config are used,
     * and the board is a plain list dialog rather than the library's icon board.
     */
    public void open(ShareBoardConfig config) {
        final List<SnsPlatform> buttons = new ArrayList<>();
        final List<SHARE_MEDIA> medias = new ArrayList<>();
        for (SHARE_MEDIA media : mDisplayList) {
            buttons.add(new SnsPlatform(media.name(), media.name()));
            medias.add(media);
        }
        for (SnsPlatform custom : mCustomButtons) {
            buttons.add(custom);
            medias.add(null);
        }
        String[] words = new String[buttons.size()];
        for (int i = 0; i < words.length; i++) {
            words[i] = buttons.get(i).mShowWord;
        }
        TextView title = new TextView(mActivity);
        title.setText(config.titleText);
        title.setTextColor(config.titleTextColor);
        title.setTextSize(16);
        int padding = (int) (16 * mActivity.getResources().getDisplayMetrics().density);
        title.setPadding(padding, padding, padding, padding / 2);
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setCustomTitle(title)
                .setItems(words, (d, which) -> {
                    if (mBoardListener != null) {
                        mBoardListener.onclick(buttons.get(which), medias.get(which));
                    }
                })
                .setNegativeButton(config.cancelButtonText, null)
                .create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(config.backgroundColor));
        }
        dialog.show();
    }
}
