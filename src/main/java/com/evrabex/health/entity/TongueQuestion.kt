/*
 * A Parcelable name and value pair whose mutable isCheck flag starts false until a caller sets it.
 */
package com.evrabex.health.entity

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class TongueQuestion(
    val name: String,
    val value: String,
    var isCheck: Boolean = false
) : Parcelable
