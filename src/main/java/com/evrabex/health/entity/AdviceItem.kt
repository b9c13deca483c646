/*
 * Pairs a non-null advice text with its non-null title string.
 */
package com.evrabex.health.entity

data class AdviceItem(
    val advice: String,
    val title: String
)
