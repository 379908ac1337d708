// Stand-in for EaseUI (com.hyphenate.easeui.widget): the panel under the chat input with extra
// actions (album, camera, ...), each an icon with a label, built in code.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseCommonUtils;

public class EaseChatExtendMenu extends LinearLayout {

    public EaseChatExtendMenu(Context context) {
        this(context, null);
    }

    public EaseChatExtendMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int padding = EaseCommonUtils.dp2px(context, 12);
        setPadding(padding, padding, padding, padding);
    }

    /**
     * Adds an action; a tap calls listener.onClick(itemId, itemView).
     */
    public void registerMenuItem(int nameRes, int drawableRes, int itemId, EaseChatExtendMenuItemClickListener listener) {
        addItem(getContext().getString(nameRes), drawableRes, v -> {
            if (listener != null) {
                listener.onClick(itemId, v);
            }
        });
    }

    void addItem(String name, int drawableRes, View.OnClickListener onClick) {
        Context context = getContext();
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        if (drawableRes != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(drawableRes);
            int size = EaseCommonUtils.dp2px(context, 56);
            item.addView(icon, new LayoutParams(size, size));
        }
        TextView label = new TextView(context);
        label.setText(name);
        label.setGravity(Gravity.CENTER);
        item.addView(label);
        item.setOnClickListener(onClick);
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        // Items share a single horizontal row equally, with no paging, unlike EaseUI's extend
        // menu, which lays its items out in a grid.
        addView(item, params);
    }

    public interface EaseChatExtendMenuItemClickListener {
        void onClick(int itemId, View view);
    }
}
