/*
 * A list item whose data lives in an insertion-ordered map keyed by arbitrary objects, usually
 * MultipleFields values, with its layout type read from the ITEM_TYPE entry.
 */
package com.renrivik.jo3.core.ui.recycler;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * 多布局Entity
 */
public class MultipleItemEntity implements MultiItemEntity,Serializable {
    private final LinkedHashMap<Object, Object> MULTIPLE_FIELDS = new LinkedHashMap<>();

    public MultipleItemEntity(LinkedHashMap<Object, Object> fields) {
        this.MULTIPLE_FIELDS.putAll(fields);
    }

    public static MultipleItemEntityBuilder builder() {
        return new MultipleItemEntityBuilder();
    }


    @Override
    public int getItemType() {
        // ITEM_TYPE must hold an Integer: if it is absent, unboxing the null throws
        // NullPointerException.
        return (Integer) MULTIPLE_FIELDS.get(MultipleFields.ITEM_TYPE);
    }


    @SuppressWarnings("unchecked")
    public final <T> T getField(Object key) {
        // The cast is unchecked, so a wrong T only fails where the caller uses the value; a
        // missing key returns null.
        return (T) MULTIPLE_FIELDS.get(key);
    }

    public final MultiItemEntity setField(Object key, Object value) {
        MULTIPLE_FIELDS.put(key, value);
        return this;
    }
}
