package com.jalladex.adshell.adcore;

public enum AdType {
    /**
     * NULL is an ordinary constant, distinct from a null reference.
     */
    NULL,
    BAIDU,
    TT,
    GDT,
    gromore, // gromore
    official // 运营 广告
}
