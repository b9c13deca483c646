/*
 * Describes one permission entry for display: an icon resource, a title, a content text and two
 * Int flags, all read-only. The companion builds a fixed list of seven entries whose texts come
 * from ResourceUtils.getString.
 */
package com.evrabex.health.entity

import androidx.annotation.DrawableRes
import com.evrabex.health.tools.ResourceUtils
import app.drawable.StringRes

/**
 * The icon and both flags default to 0, so callers need only pass title and content.
 */
data class PermissionInfo(
    @DrawableRes val iconRes: Int = 0,
    val title: String,
    val content: String,
    val enableFlag: Int = 0,
    val controlFlag: Int = 0
) {
    /**
     * None of the list entries sets an icon or a flag, so each one keeps the zero defaults.
     */
    companion object {
        /**
         * The list is built once, when the class is initialized, so its strings are fixed from
         * that point on. Entries stay in this order: bluetooth, camera, storage, location,
         * microphone, phone state, then notification reading.
         */
        val list = listOf(
            PermissionInfo(
                title = ResourceUtils.getString(StringRes.bluetooth_permission),
                content = ResourceUtils.getString(StringRes.bluetooth_desc)
            ),
            PermissionInfo(
                title = ResourceUtils.getString(StringRes.camera_permission),
                content = ResourceUtils.getString(StringRes.camera_desc)
            ),
            PermissionInfo(
                title = ResourceUtils.getString(StringRes.storage_permission),
                content = ResourceUtils.getString(StringRes.storage_desc)
            ),
            PermissionInfo(
                title = ResourceUtils.getString(StringRes.location_permission),
                content = ResourceUtils.getString(StringRes.location_desc)
            ),
            PermissionInfo(
                title = ResourceUtils.getString(StringRes.microphone_permission),
                content = ResourceUtils.getString(StringRes.microphone_desc)
            ),
            PermissionInfo(
                title = ResourceUtils.getString(StringRes.phone_state_permission),
                content = ResourceUtils.getString(StringRes.phone_state_desc)
            ),
            PermissionInfo(
                title = ResourceUtils.getString(StringRes.read_notification_permission),
                content = ResourceUtils.getString(StringRes.read_notification_desc)
            ),
        )

    }

}
