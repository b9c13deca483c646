/*
 * Holds agreement text and metadata; every String field may be null, while type and version are
 * always present Ints.
 */
package com.evrabex.health.entity

data class Agreement(
    val channelName: String?,
    val content: String?,
    val createTime: String?,
    val language: String?,
    val link: String?,
    val name: String?,
    val remarks: String?,
    val type: Int,
    val version: Int
)
