package com.evrabex.health.entity

/**
 * @description 消息中心入口
 */
data class NotificationEntrance(
        val id: Int,
        val name: Int,
        val icon: Int,
        var content: String? = null,
        var time: String? = null,
        var unReadNum: Int = 0
)
