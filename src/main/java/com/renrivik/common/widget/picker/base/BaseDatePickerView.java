/*
 * A LinearLayout with only two constructors, used as the shared base type for date picker views.
 */
package com.renrivik.common.widget.picker.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 日期选择控件的基类 (OnDateSelectedListener 的参数类型)
 */
public class BaseDatePickerView extends LinearLayout {

    public BaseDatePickerView(Context context) {
        super(context);
    }

    public BaseDatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
