/*
 * Holds one graded label record as immutable values; equality, copy and toString cover all
 * fourteen properties.
 */
package com.evrabex.health.entity

data class HPLabelItem(
    val createTime: String?,
    val createUserUid: String?,
    val dataSourceList: List<String?>?,
    val gradeCode: Int,
    val gradeText: String?,
    val gradeType: String?,
    val id: Long,
    val isAbnormal: Int,
    val jump: String?,
    val questionnaireSource: String?,
    val source: Int,
    val subSource: Int,
    val type: Int,
    val uid: String?
)
