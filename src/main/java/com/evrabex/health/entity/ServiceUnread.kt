package com.evrabex.health.entity

data class ServiceUnread(
    val notReadNum:Int
)
