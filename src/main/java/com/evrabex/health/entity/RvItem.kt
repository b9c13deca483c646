package com.evrabex.health.entity

data class RvItem(
    val iconRes: Int = 0,
    val title: String? = null,
    var subtitle: String? = null,
    val arrow: Int = 0
)
