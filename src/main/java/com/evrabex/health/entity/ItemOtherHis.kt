package com.evrabex.health.entity

/**
 * 其它病史
 */
data class ItemOtherHis(val hisName: String? = null, val date: String? = null)
