/*
 * A month wheel whose list is fixed in the constructor. setSelectedMonth maps a month number to
 * its position through DayWheelViewNew.indexOfCode, so an unknown month selects the placeholder.
 */
package com.renrivik.common.widget.picker.ex;

import android.content.Context;
import android.util.AttributeSet;

import com.renrivik.common.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 月份滚轮: 第一项 "请选择" (code "-1"), 其后 1月 ~ 12月 (code "1" ~ "12")
 */
public class MonthWheelViewNew extends WheelView<TimeWheelEntity> {

    public MonthWheelViewNew(Context context) {
        this(context, null);
    }

    public MonthWheelViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonthWheelViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final List<TimeWheelEntity> months = new ArrayList<>();
        months.add(new TimeWheelEntity("请选择", "-1"));
        for (int month = 1; month <= 12; month++) {
            months.add(new TimeWheelEntity(month + "月", String.valueOf(month)));
        }
        setData(months);
    }

    public void setSelectedMonth(int month) {
        // The position equals the month number here because the placeholder sits at 0, but the
        // lookup goes by code, not by arithmetic.
        setSelectedItemPosition(DayWheelViewNew.indexOfCode(getData(), month));
    }

    public TimeWheelEntity getSelectedMonth() {
        return getSelectedItemData();
    }
}
