/*
 * Holds a list of emoji entries, each with a key, value and shortcode, exposed through getters
 * only. Nothing in this class assigns the fields, so a new instance returns null until they are
 * filled from outside. toString prints the list, and the list prints each entry's toString.
 */
package com.hyphenate.easeui.domain;

import java.util.List;

/**
 * 表情
 */
public class EaseEmoji {

    private List<Emoji> data;

    public List<Emoji> getData() {
        return data;
    }

    /**
     * Non-static inner class, so each Emoji instance needs an enclosing EaseEmoji instance to be
     * created.
     */
    public class Emoji {
        private String key;
        private String value;
        private String shortcode;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public String getShortcode() {
            return shortcode;
        }

        @Override
        public String toString() {
            return "Emoji{" +
                    "key='" + key + '\'' +
                    ", value='" + value + '\'' +
                    ", shortcode='" + shortcode + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "EaseEmoji{" +
                "data=" + data +
                '}';
    }
}
