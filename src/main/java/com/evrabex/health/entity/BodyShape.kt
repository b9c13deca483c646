/*
 * Immutable record of integer age, bmi and sex, an optional shape path and required uid.
 */
package com.evrabex.health.entity

data class BodyShape(val age: Int, val bmi: Int, val sex: Int, val shapePath: String?, val uid: String)
