package com.evrabex.health.entity

data class SettingEntrance(
    val id: Int,
    val icon: Int,
    val name: Int,
    var info: String
)
