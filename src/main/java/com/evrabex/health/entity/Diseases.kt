/*
 * Immutable value record of three nullable strings, compared field by field.
 */
package com.evrabex.health.entity

data class Diseases(
    val disease: String?,
    val diseaseDate: String?,
    val diseaseDuid: String?
)
