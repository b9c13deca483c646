package com.evrabex.health.entity

/**
 * 动态的卡片
 */
data class DynamicCardInfo(
    var bgImg: String?,

    var button: String?,

    var iconImg: String?,
    var jumpType: Int,
    var params: JumpParams?,
    var subTitle: String?,
    var title: String?,
    var uid: String?
)
