/*
 * Holds a session_id with its TongueQuestion list; it can be written to a Parcel because
 * TongueQuestion is Parcelable too.
 */
package com.evrabex.health.entity

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class TongueSession(
    val session_id: String,
    val inquiry_questions: List<TongueQuestion>
) : Parcelable
