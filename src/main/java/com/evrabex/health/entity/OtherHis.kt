/*
 * History text fields default to null and marriage defaults to zero.
 */
package com.evrabex.health.entity

data class OtherHis(
    val allergy: String? = null,
    val date: String? = null,
    val exercise: String? = null,
    val fertility: String? = null,
    val marriage: Int = 0,
    val medication: String? = null,
    val menstrual: String? = null,
    val personal: String? = null,
    val type: Int,
    val userUid: String?
)
