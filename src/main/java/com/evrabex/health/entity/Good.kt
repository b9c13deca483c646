/*
 * Immutable record of a named item with an introduction, three image strings and a mapping list.
 */
package com.evrabex.health.entity

data class Good constructor(
    val customized_mapping: List<Any>,
    val img1: String,
    val img2: String,
    val img3: String,
    val introduction: String,
    val name: String
)
