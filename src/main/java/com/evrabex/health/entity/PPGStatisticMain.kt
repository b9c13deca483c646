/*
 * Groups eight Int values, one per rhythm category field, into an immutable value.
 */
package com.evrabex.health.entity

data class PPGStatisticMain(
    val af: Int,
    val highRate: Int,
    val Irregular: Int,
    val lowRate: Int,
    val normal: Int,
    val middlePrematureBeats :Int,
    val highPrematureBeats: Int,
    val prematureBeats: Int
)
