/*
 * Immutable value of five non-null Strings; equality and hashing use all five.
 */
package com.evrabex.health.entity

data class Feature(
    val feature_category: String,
    val feature_group: String,
    val feature_interpret: String,
    val feature_name: String,
    val feature_situation: String
)
