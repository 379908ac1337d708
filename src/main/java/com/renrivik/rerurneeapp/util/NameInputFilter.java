/*
 * Caps Android text input by a weighted length and a limited alphabet. Each ideograph in the basic
 * CJK range counts 2, each ASCII letter, digit or "•" counts 1, and any other character counts 0.
 * filter first rejects an insert containing anything but letters, "•" or ideographs, with a toast.
 * It then compares the insert's weight with the room left under mMax and accepts the insert whole,
 * drops it, or keeps the prefix chosen by getSubStringIndex.
 */
package com.renrivik.rerurneeapp.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.hjq.toast.ToastUtils;

import java.util.regex.Pattern;

public class NameInputFilter implements InputFilter {
    private Pattern patternChineseEnglish = Pattern.compile("[•a-zA-Z\\u4e00-\\u9fa5]*");
    private Pattern patternChinese = Pattern.compile("[\\u4e00-\\u9fa5]+");
    private Pattern patterLetterNumber = Pattern.compile("[•a-zA-Z0-9]+");
    private final int mMax;

    public NameInputFilter(int max) {
        mMax = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The whole inserted text must match, so a single digit or space rejects all of it. An
        // empty source, as in a deletion, matches and passes through.
        if (!patternChineseEnglish.matcher(source).matches()) {
            ToastUtils.show("不支持输入特殊字符");
            return "";
        }
        int lengthInput = getLength(source.toString());
        int lengthBefore = dest != null ? getLength(dest.toString()) : 0;
        int dlength = 0;
        if (!TextUtils.isEmpty(dest)) {
            dlength = getLength(dest.toString().substring(dstart, dend));
        }
        // keep is the room left once the span being replaced is removed. For example, mMax 10 with
        // dest "abcd" and nothing replaced gives keep 6.
        int keep = (mMax - (lengthBefore - dlength));
        if (keep <= 0) {
            return "";
        } else if (keep >= lengthInput) {
            // Returning null tells the framework to accept the source unchanged, while "" rejects
            // it.
            return null;
        } else {
            //dest的长度不变，length会根据keep值而发生变化
            int index = getSubStringIndex(source, keep);
            // Continuing the example, source "你好世界" weighs 8, which is more than 6.
            // getSubStringIndex returns 2, so "你好世" (weight 6) is inserted. An index of 0 inserts
            // nothing.
            if (index == 0) {
                return "";
            }
            return source.subSequence(start, index + 1);
        }
    }

    /**
     * Adds up each character's weight and, at the first character that pushes the sum past keep,
     * returns the index of the character before it. Overflow at index 0 or 1, or no overflow at
     * all, returns 0.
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
     * A whole-string match skips the per-character loop. Both paths give the same weights.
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
