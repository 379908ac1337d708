/*
 * Receives the picker view and the chosen date, as year, month and day numbers and as a Date.
 */
package com.renrivik.common.widget.picker.listener;

import com.renrivik.common.widget.picker.base.BaseDatePickerView;

import java.util.Date;

/**
 * 日期改变监听器
 */
public interface OnDateSelectedListener {
    void onDateSelected(BaseDatePickerView view, int year, int month, int day, Date date);
}
