/*
 * Top-level constants identify device connection protocols as Ints and product series as string
 * keys.
 */
package com.evrabex.health.entity

/**
 * Protocol codes are plain Ints, so nothing stops an unlisted value being passed around.
 */
const val DEVICE_PROTOCOL_BT = 1
const val DEVICE_PROTOCOL_2G = 2
const val DEVICE_PROTOCOL_3G = 3
const val DEVICE_PROTOCOL_4G = 4
const val DEVICE_PROTOCOL_5G = 5
/**
 * 14 lies outside the consecutive 1 to 5 run above.
 */
const val DEVICE_PROTOCOL_BT_4G = 14

/**
 * Product keys mix letter case, for example MF12-vc60 and H102C, so keep each exactly as written.
 */
const val K_SERIES_PRODUCT = "k9l"
const val F_SERIES_PRODUCT = "bestlink-f"
const val KB_SERIES_PRODUCT = "kb-s10"
const val GT3S_SERIES_PRODUCT = "bestlink-f-3s"
const val S_SERIES_PRODUCT = "bestlink-s"
const val IW36_SERIES_PRODUCT = "iw36"
const val S6_SERIES_PRODUCT = "s6"


const val A_SERIES_PRODUCT = "bestlink-a"
const val JI_AI_SERIES_PRODUCT = "jiai-f"
const val TW_SERIES_PRODUCT = "tw-c1"
const val RING_SERIES_PRODUCT = "ring"
const val G_SERIES_PRODUCT = "bestlink-g"
const val M3_SERIES_PRODUCT = "metamed-m"
const val YAK_SERIES_PRODUCT = "yak"
const val VC60_SERIES_PRODUCT = "MF12-vc60"
const val AT_SERIES_PRODUCT = "at"
const val N126_SERIES_PRODUCT = "n126"
const val XINTAI_PRODUCT = "xintai4g"

const val WC_GLUCOMETER = "weice-vgm"

const val BIO_4G_BP_MONITOR = "bioland"

const val HW_SERIES_PRODUCT = "huawei"

const val VP21_SERIES_PRODUCT = "MF12-vp21"

const val W_SERIES_PRODUCT = "Y001"

const val H102C_SERIES_PRODUCT = "H102C"
