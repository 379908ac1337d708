/*
 * A day wheel whose list is rebuilt by setMonth. Each rebuild carries the current selection across
 * and caps it at the new month's length. The month and day wheels share indexOfCode to turn a
 * numeric value into a wheel position.
 */
package com.renrivik.common.widget.picker.ex;

import android.content.Context;
import android.util.AttributeSet;

import com.renrivik.common.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 日期滚轮: 第一项 "请选择" (code "-1"), 其后 1日 ~ 当月天数 (二月按 29 天)
 */
public class DayWheelViewNew extends WheelView<TimeWheelEntity> {

    /**
     * Starts at 0, which matches no real month, so the constructor's setMonth(1) call always
     * builds the list.
     */
    private int mMonth = 0;

    public DayWheelViewNew(Context context) {
        this(context, null);
    }

    public DayWheelViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayWheelViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMonth(1);
    }

    /**
     * 按月份重建天数, 已选的日子尽量保留
     */
    public void setMonth(int month) {
        // When the month is unchanged and data exists, nothing is rebuilt and the selection stays
        // as it is.
        if (mMonth == month && !getData().isEmpty()) {
            return;
        }
        mMonth = month;
        // Read before setData: setData keeps only the index, so the old entry is needed to restore
        // the day by value.
        final TimeWheelEntity selected = getSelectedItemData();
        final List<TimeWheelEntity> days = new ArrayList<>();
        days.add(new TimeWheelEntity("请选择", "-1"));
        for (int day = 1; day <= getDaysOfMonth(month); day++) {
            days.add(new TimeWheelEntity(day + "日", String.valueOf(day)));
        }
        setData(days);
        if (selected != null) {
            // Example: with 31 selected, switching to April gives min(31, 30) = 30. With the
            // placeholder selected, code -1 maps back to position 0.
            setSelectedDay(Math.min(Integer.parseInt(selected.code), getDaysOfMonth(month)));
        }
    }

    public void setSelectedDay(int day) {
        setSelectedItemPosition(indexOfCode(getData(), day));
    }

    public TimeWheelEntity getSelectedDay() {
        return getSelectedItemData();
    }

    private static int getDaysOfMonth(int month) {
        switch (month) {
            case 2:
                // February always gets 29 entries; no year is consulted.
                return 29;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                return 31;
        }
    }

    /**
     * code 等于 value 的位置, 没有时为 0 ("请选择")
     */
    static int indexOfCode(List<TimeWheelEntity> data, int value) {
        final String code = String.valueOf(value);
        for (int i = 0; i < data.size(); i++) {
            if (code.equals(data.get(i).code)) {
                return i;
            }
        }
        return 0;
    }
}
