/*
 * Immutable user record that @Parcelize makes Parcelable for Android bundles; only openId must be
 * non-null.
 */
package com.evrabex.health.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserWXInfo(
    val avatar: String?,
    val nickName: String?,
    val openId: String,
    val register: Boolean,
    val sessionKey: String?,
    val unionid: String?
):Parcelable
