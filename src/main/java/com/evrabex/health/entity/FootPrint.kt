/*
 * Read-only record linking uid and date Strings to a list of FootPrintList values.
 */
package com.evrabex.health.entity

data class FootPrint(
    val uid: String,
    val date: String,
    val valueList: List<FootPrintList>
)
