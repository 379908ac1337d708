/*
 * Subclasses the player library's BaseVideoController with only pass-through constructors, one for
 * code and one for XML inflation with attributes, plus a single layout-id override.
 */
package com.renrivik.rerurneeapp.delegates.video.shortvideo;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dueeeke.videoplayer.controller.BaseVideoController;

/**
 * 抖音式播放控制器：自身没有布局，界面由添加的 TikTokView 提供。
 */
public class TikTokController extends BaseVideoController {

    public TikTokController(@NonNull Context context) {
        super(context);
    }

    public TikTokController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning 0 names no layout resource, because 0 is never a valid Android resource id.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }
}
