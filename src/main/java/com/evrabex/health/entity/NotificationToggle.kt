package com.evrabex.health.entity

/**
 * @description 消息有关的开关
 */
data class NotificationToggle(
        val id: Int,
        val name: Int,
        var isTurnOn: Boolean
)
