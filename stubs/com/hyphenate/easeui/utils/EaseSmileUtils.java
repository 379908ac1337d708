// Stand-in for EaseUI (com.hyphenate.easeui.utils): replaces the text codes of the app's emoji
// mapping (EaseUI's EaseEmojiconInfoProvider) with what they stand for.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.hyphenate.easeui.EaseUI;

import java.util.Map;

/**
 * Replaces each mapped code in the text with the string form of its value, where EaseUI places an
 * image span instead; the mapping is fetched once per provider.
 */
public class EaseSmileUtils {

    private static EaseUI.EaseEmojiconInfoProvider mappedProvider;
    private static Map<String, Object> mapping;

    public static Spannable getSmiledText(Context context, CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text != null ? text : "");
        Map<String, Object> codes = getMapping();
        if (codes == null) {
            return builder;
        }
        for (Map.Entry<String, Object> entry : codes.entrySet()) {
            String code = entry.getKey();
            if (TextUtils.isEmpty(code) || entry.getValue() == null) {
                continue;
            }
            String value = String.valueOf(entry.getValue());
            int index = builder.toString().indexOf(code);
            while (index >= 0) {
                builder.replace(index, index + code.length(), value);
                index = builder.toString().indexOf(code, index + value.length());
            }
        }
        return builder;
    }

    /**
     * The provider's mapping, asked once per provider.
     */
    private static synchronized Map<String, Object> getMapping() {
        EaseUI.EaseEmojiconInfoProvider provider = EaseUI.getInstance().getEmojiconInfoProvider();
        if (provider != mappedProvider) {
            mappedProvider = provider;
            mapping = provider != null ? provider.getTextEmojiconMapping() : null;
        }
        return mapping;
    }
}
