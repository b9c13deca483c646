/*
 * Mutable daily report record; only interpretStatus has a default, zero.
 */
package com.evrabex.health.entity

data class DailyReport (
    var userName: String?,
    var date: String?,
    var avatar: String?,
    var duid: String?,
    var interpretStatus: Int = 0,
    var uid: String?,
)
