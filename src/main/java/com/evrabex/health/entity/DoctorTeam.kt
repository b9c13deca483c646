/*
 * Immutable record of eleven fields: all five Ints and duid are non-null, while the other strings
 * may be null.
 */
package com.evrabex.health.entity

data class DoctorTeam(
    val avatar: String?,
    val departmentName: String?,
    val doctorPid: Int,
    val duid: String,
    val institutionName: String?,
    val institutionPid: Int,
    val pid: Int,
    val sex: Int,
    val technicalTitle: String?,
    val userName: String?,
    val leaderFlag: Int
)
