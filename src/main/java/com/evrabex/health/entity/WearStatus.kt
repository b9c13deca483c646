/*
 * Records a device's wear state over a time span. The two methods map the numeric state to a
 * display colour and a localized label.
 */
package com.evrabex.health.entity

import app.drawable.ColorRes
import app.drawable.StringRes
import com.evrabex.health.tools.ResourceUtils

data class WearStatus(
    val deviceModelDuid: String?,
    val duid: String?,
    val endTime: Long,
    val imei: String?,
    val pid: Long,
    val recordTime: Long,
    val uid: String?,
    val wearState: Int
) {
    // 1 = not worn, 2 = worn, anything else is unknown
    fun getWearColorResId(): Int {
        // Any state other than 1 or 2, such as 0 or a negative value, falls back to the neutral
        // text_4 colour.
        return when(wearState){
            1 -> ColorRes.label_warning
            2 -> ColorRes.label_normal
            else -> ColorRes.text_4
        }

    }
    fun getWearStr(): String {
        // Uses the same codes as the colour mapping, so the label and colour stay in step. For
        // example, 2 gives wear_ing with label_normal.
        return when(wearState){
            1 -> ResourceUtils.getString(StringRes.unwear)
            2 -> ResourceUtils.getString(StringRes.wear_ing)
            else -> ResourceUtils.getString(StringRes.unknown)
        }

    }
}
