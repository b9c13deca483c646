/*
 * Lists device product series, each constant holding one fixed product string.
 */
package com.evrabex.health.entity

/**
 * The product string is kept as written, in mixed case such as "Y001" or "MF12-vp21", so an exact
 * String comparison must match that case.
 */
enum class DeviceProduct(val product: String) {
    G_SERIES_PRODUCT("bestlink-g"),
    S_SERIES_PRODUCT("bestlink-s"),
    F_SERIES_PRODUCT("bestlink-f"),
    A_SERIES_PRODUCT("bestlink-a"),
    YAK_SERIES_PRODUCT("yak"),
    JI_AI_SERIES_PRODUCT("jiai-f"),
    HW_SERIES_PRODUCT("huawei"),
    W_SERIES_PRODUCT("Y001"),
    K_SERIES_PRODUCT("k9l"),
    M3_SERIES_PRODUCT("metamed-m"),
    N126_SERIES_PRODUCT("n126"),
    IW36_SERIES_PRODUCT("iw36"),
    AT_SERIES_PRODUCT("at"),
    S6_SERIES_PRODUCT("s6"),
    TW_SERIES_PRODUCT("tw-c1"),
    /**
     * "bestlink-f-3s" starts with F_SERIES_PRODUCT's "bestlink-f", so a prefix check would match
     * both constants.
     */
    GT3S_SERIES_PRODUCT("bestlink-f-3s"),
    VP21_SERIES_PRODUCT("MF12-vp21"),
    VC60_SERIES_PRODUCT("MF12-vc60"),
    KB_SERIES_PRODUCT("kb-s10"),
    H102C_SERIES_PRODUCT("H102C"),
    RING_SERIES_PRODUCT("ring"),
    XINTAI_PRODUCT("xintai4g"),
    WC_GLUCOMETER("weice-vgm"),     // 血糖仪
    BIO_4G_BP_MONITOR("bioland"),   // 4G血压仪
}
