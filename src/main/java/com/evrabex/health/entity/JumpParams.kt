package com.evrabex.health.entity

/**
 * This is a plain class, not a data class, so it has no generated equals, hashCode or copy.
 */
class JumpParams(
    val questionnaire: Long,// 问卷主键
    val appModule: String?,// 本页模块
    val url: String?,// 跳转地址
    val title: String?,// 跳转页面标题
    val longParam1: Long,// 参数
    val longParam2: Long,// 参数
    val stringParam1: String?,// 参数
    val stringParam2: String?,// 参数
)
