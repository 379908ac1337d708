/*
 * Text view that starts limited to COLLAPSED_LINES lines and switches between that limit and no
 * limit on each click.
 */
package com.renrivik.jo3.core.weigt;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 可展开的文字: 默认最多显示 COLLAPSED_LINES 行, 点击展开/收起
 */
public class ExpandTextView extends AppCompatTextView {

    private static final int COLLAPSED_LINES = 3;

    private boolean mExpanded = false;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        // The constructor installs its own click listener, so a listener set later with
        // setOnClickListener replaces the toggle.
        setOnClickListener(v -> {
            mExpanded = !mExpanded;
            setMaxLines(mExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        });
    }
}
