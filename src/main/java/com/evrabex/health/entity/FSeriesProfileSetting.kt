/*
 * Holds two mutable Int fields, titleRes and profile, compared by value.
 */
package com.evrabex.health.entity

data class FSeriesProfileSetting(
    var titleRes: Int,
    var profile: Int
)
