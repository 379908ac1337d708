/*
 * Integer layout-type codes for a multi-layout list, one distinct value per row kind from 1 to 8,
 * stored under MultipleFields.ITEM_TYPE.
 */
package com.renrivik.jo3.core.ui.recycler;

/**
 * 多布局类型
 */

public class ItemType {
    public static final int TEXT = 1;
    public static final int IMAGE = 2;
    public static final int BASE_LIST = 3;
    public static final int BANNER = 4;
    public static final int VERTICAL_MENU_LIST = 5;
    public static final int SINGLE_BIG_IMAGE = 6;
    public static final int TAG_TITLE = 7;
    public static final int TAG_BODY = 8;


}
