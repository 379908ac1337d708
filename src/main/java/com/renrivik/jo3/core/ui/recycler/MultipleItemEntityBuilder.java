/*
 * Collects item fields in insertion order and builds a MultipleItemEntity from them.
 */
package com.renrivik.jo3.core.ui.recycler;

import java.util.LinkedHashMap;

/**
 * MultipleItemEntity 的建造者
 */
public class MultipleItemEntityBuilder {

    private final LinkedHashMap<Object, Object> FIELDS = new LinkedHashMap<>();

    public final MultipleItemEntityBuilder setItemType(int itemType) {
        FIELDS.put(MultipleFields.ITEM_TYPE, itemType);
        return this;
    }

    /**
     * A repeated key replaces its earlier value but keeps its original position in the order.
     */
    public final MultipleItemEntityBuilder setField(Object key, Object value) {
        FIELDS.put(key, value);
        return this;
    }

    /**
     * Passes the builder's own map to the entity.
     */
    public final MultipleItemEntity build() {
        return new MultipleItemEntity(FIELDS);
    }
}
