/*
 * Pairs an id and a name resource with an optional, mutable label text.
 */
package com.evrabex.health.entity

import androidx.annotation.StringRes

data class PersonalInfoEntrance(
    val id: Int,
    @StringRes val name: Int,
    var labelContent: String? = null,
    val hasSubMenu: Boolean
)
