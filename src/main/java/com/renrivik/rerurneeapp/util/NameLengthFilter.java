/*
 * Caps Android text input by weighted length without limiting which characters may be typed.
 * Ideographs in the basic CJK range weigh 2 and ASCII letters, digits and "•" weigh 1; every other
 * character weighs 0 and never uses up room. filter accepts the insert whole, drops it, or keeps
 * the prefix chosen by getSubStringIndex.
 */
package com.renrivik.rerurneeapp.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Pattern;

public class NameLengthFilter implements InputFilter {
    private Pattern patternChinese = Pattern.compile("[\\u4e00-\\u9fa5]+");
    private Pattern patterLetterNumber = Pattern.compile("[•a-zA-Z0-9]+");

    private final int mMax;

    public NameLengthFilter(int max) {
        mMax = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int lengthInput = getLength(source.toString());
        int lengthBefore = dest != null ? getLength(dest.toString()) : 0;
        int dlength = 0;
        // dlength is the weight of the span being replaced. It is subtracted because that text
        // leaves dest.
        if (!TextUtils.isEmpty(dest)
                && ((dest.length() > 0))) {
            dlength = getLength(dest.toString().substring(dstart, dend));
        }
        // Example: mMax 4, dest "ab" and source "cde" give keep 2 and lengthInput 3.
        // getSubStringIndex overflows at index 2 and returns 1, so "cd" is inserted.
        int keep = (mMax - (lengthBefore - dlength));
        if (keep <= 0) {
            return "";
        } else if (keep >= lengthInput) {
            return null;
        } else {
            //dest的长度不变，length会根据keep值而发生变化
            int index = getSubStringIndex(source, keep);
            if (index == 0) {
                return "";
            }
            return source.subSequence(start, index + 1);
        }
    }

    /**
     * Returns 0 when overflow comes at the first or second character and also when it never comes.
     * filter turns 0 into an empty insert.
     */
    private int getSubStringIndex(CharSequence source, int keep) {
        int tempLength = 0;
        for (int i = 0; i < source.length(); i++) {
            String temp = "" + source.charAt(i);
            if (patternChinese.matcher(temp).matches()) {
                tempLength += 2;
            }
            if (patterLetterNumber.matcher(temp).matches()) {
                tempLength += 1;
            }
            if (tempLength > keep) {
                return i > 1 ? i - 1 : 0;
            }
        }
        return 0;
    }

    public int getMax() {
        return mMax;
    }

    /**
     * A null or empty string weighs 0.
     */
    private int getLength(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return 0;
        }
        if (patternChinese.matcher(msg).matches()) {
            return msg.length() * 2;
        }
        if (patterLetterNumber.matcher(msg).matches()) {
            return msg.length();
        }
        int length = 0;
        for (int i = 0; i < msg.length(); i++) {
            String temp = "" + msg.charAt(i);
            if (patternChinese.matcher(temp).matches()) {
                length += 2;
            }
            if (patterLetterNumber.matcher(temp).matches()) {
                length += 1;
            }
        }
        return length;
    }
}
