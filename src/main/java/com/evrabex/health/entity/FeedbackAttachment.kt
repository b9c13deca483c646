package com.evrabex.health.entity

/**
 * 意见反馈附件
 */
data class FeedbackAttachment(
    // 是否是假图片
    var isFake: Boolean = false,
    var objectKey: String? = null
)
