package com.evrabex.health.entity

data class RvItem2(
    val iconRes: Int = 0,
    val titleRes: Int = 0,
    var subtitle: Int = 0,
    val arrow: Int = 0
)
