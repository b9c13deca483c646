/*
 * Immutable set of version details: name, numeric code, download address and update text.
 */
package com.evrabex.health.entity

data class AppUpgradeInfo(
    val versionName: String,
    val versionCode: Long,
    val downloadUrl: String,
    val updateContent: String
)
