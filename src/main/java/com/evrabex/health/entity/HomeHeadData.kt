/*
 * Maps a status code to display text: 1 gives the no-abnormality text, 2 a localized abnormal
 * string, and any other value the unbound text.
 */
package com.evrabex.health.entity

import com.evrabex.health.tools.ResourceUtils
import com.evrabex.health.R

data class HomeHeadData(
    val healthProfileDataLastList: List<HPLabelItem>?,
    val status: Int
) {
    fun getCircleStr(): String {
        return when (status) {
            // The newline splits the circle label over two lines.
            1 -> "未见\n异常"
            2 -> ResourceUtils.getString(R.string.abnormal)
            else -> "未绑定"
        }
    }

    fun getHealthStr(): String {
        return when (status) {
            1 -> "未见异常"
            2 -> ResourceUtils.getString(R.string.abnormal)
            else -> "未绑定"
        }
    }
}
