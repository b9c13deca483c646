/*
 * Immutable record whose three fields all have defaults, so StepBar() gives ratio 1, colorRes 0
 * and isRoundRect false.
 */
package com.evrabex.health.entity

import androidx.annotation.ColorRes

data class StepBar(
    val ratio: Int = 1,
    @ColorRes val colorRes: Int = 0,
    val isRoundRect: Boolean = false
)
