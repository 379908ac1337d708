/*
 * A year wheel filled with consecutive years by setYearRange; positions are computed from the
 * first year rather than searched.
 */
package com.renrivik.common.widget.picker.ex;

import android.content.Context;
import android.util.AttributeSet;

import com.renrivik.common.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 年份滚轮
 */
public class YearWheelView extends WheelView<Integer> {

    /**
     * First year of the range, with position = year - start. Example: for the range 1950 to 2005,
     * year 1990 gives position 40.
     */
    private int mStartYear = 0;

    public YearWheelView(Context context) {
        this(context, null);
    }

    public YearWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YearWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setYearRange(int start, int end) {
        mStartYear = start;
        final List<Integer> years = new ArrayList<>();
        for (int year = start; year <= end; year++) {
            years.add(year);
        }
        setData(years);
    }

    public void setSelectedYear(int year) {
        // Years outside the range are clamped by WheelView to the first or last entry.
        setSelectedItemPosition(year - mStartYear);
    }

    public int getSelectedYear() {
        final Integer year = getSelectedItemData();
        // Returns 0 when no range has been set.
        return year == null ? 0 : year;
    }
}
