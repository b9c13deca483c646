package com.evrabex.health.entity

/**
 * @description 个人中心的用户信息
 */
data class MineInfo(
        val title: Int,
        var content: String
)
