package com.evrabex.health.entity

/**
 * @description 个人中心功能模块的功能实体
 */
data class MineFun(
        val icon: Int,
        val title: Int,
        var subtitle: String = ""
)
