/*
 * Pairs a numeric id with an integer name value.
 */
package com.evrabex.health.entity

data class Language(val id: Int, val name: Int)
