// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.TimePickerView): a bottom dialog with
// wheels for the chosen fields of a date (year ... second), kept inside the range date.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final NumberPicker[] mWheels = new NumberPicker[FIELDS.length];
    private final Calendar mSelected = Calendar.getInstance();
    private final Calendar mStart;
    private final Calendar mEnd;

    public TimePickerView(PickerOptions options) {
        super(options);
        mStart = options.startDate;
        mEnd = options.endDate;
        if (options.date != null) {
            mSelected.setTimeInMillis(options.date.getTimeInMillis());
        }
        for (int i = 0; i < FIELDS.length; i++) {
            if (options.type == null || i >= options.type.length || !options.type[i]) {
                continue;
            }
            final int field = FIELDS[i];
            final String label = options.labels[i] == null ? "" : options.labels[i];
            final boolean month = field == Calendar.MONTH;
            NumberPicker wheel = addWheel();
            wheel.setFormatter(value -> (month ? value + 1 : value) + label);
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
                // Keep the day inside the new month, e.g. 31 March -> February gives 28/29.
                int day = mSelected.get(Calendar.DAY_OF_MONTH);
                mSelected.set(Calendar.DAY_OF_MONTH, 1);
                mSelected.set(field, newVal);
                if (field != Calendar.DAY_OF_MONTH) {
                    mSelected.set(Calendar.DAY_OF_MONTH,
                            Math.min(day, mSelected.getActualMaximum(Calendar.DAY_OF_MONTH)));
                }
                refreshWheels();
            });
            mWheels[i] = wheel;
        }
        refreshWheels();
    }

    /**
     * Clamps the selection into the range and sets each wheel's bounds for the current
     * selection (e.g. the months of the last year stop at the end date's month).
     */
    private void refreshWheels() {
        if (mStart != null && mSelected.before(mStart)) {
            mSelected.setTimeInMillis(mStart.getTimeInMillis());
        }
        if (mEnd != null && mSelected.after(mEnd)) {
            mSelected.setTimeInMillis(mEnd.getTimeInMillis());
        }
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int min = mSelected.getActualMinimum(field);
            int max = mSelected.getActualMaximum(field);
            if (field == Calendar.YEAR) {
                min = mStart != null ? mStart.get(field) : 1900;
                max = mEnd != null ? mEnd.get(field) : 2100;
            } else {
                if (atStart && mStart != null) {
                    min = mStart.get(field);
                }
                if (atEnd && mEnd != null) {
                    max = mEnd.get(field);
                }
            }
            atStart = atStart && mStart != null && mSelected.get(field) == mStart.get(field);
            atEnd = atEnd && mEnd != null && mSelected.get(field) == mEnd.get(field);
            NumberPicker wheel = mWheels[i];
            if (wheel != null) {
                wheel.setMinValue(min);
                wheel.setMaxValue(max);
                wheel.setValue(mSelected.get(field));
            }
        }
    }

    @Override
    public void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(mSelected.getTime(), getSubmitView());
        }
    }
}
