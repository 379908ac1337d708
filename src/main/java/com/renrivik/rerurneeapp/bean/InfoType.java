package com.renrivik.rerurneeapp.bean;

/**
 * Each value equals its declaration index, 0 through 12. Keep them contiguous when adding a type
 * before UNKNOWN.
 */
public enum InfoType {
    DESCRIPTION(0),// 自我简介
    AGE(1),         // 出生年月
    HEIGHT(2),      // 身高
    WEIGHT(3),      // 体重
    EDUCATION(4),   // 学历
    JOB(5),         // 职业
    PROVINCE(6),    // 籍贯
    MARITAL_BASIC(7),// 基本信息婚恋状况
    MARITAL_SELECTION(8),// 择偶条件婚恋状况
    PHOTO(9),        // 相册
    FACE_LIVENESS(10),  // 活体识别
    HOBBIES(11),        // 爱好
    UNKNOWN(12);

    private final int value;

    InfoType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }}
