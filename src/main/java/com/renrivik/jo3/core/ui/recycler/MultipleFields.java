package com.renrivik.jo3.core.ui.recycler;

/**
 * 多布局类型标签
 */

public enum MultipleFields {
    IMAG,//图片
    TITLE,//标题
    TEXT_1,//文字1
    TEXT_2,//文字2
    TEXT_3,//文字3
    TEXT_4,//文字4
    IS,//标签是否选中
    DATE,//数据
    ITEM_TYPE,//布局类型
    SPAN_SIZE//占据空间大小
}
