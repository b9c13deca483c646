/*
 * Pairs icon, name and description resource ids with a mutable flag that starts false.
 */
package com.evrabex.health.entity

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class PermissionStatus(
    @DrawableRes val icon: Int,
    @StringRes val nameRes: Int,
    @StringRes val descRes: Int,
    var isPermission: Boolean = false
)
