/*
 * A tongue record whose JSON report text is parsed on demand into a TongueReport.
 */
package com.evrabex.health.entity

import com.evrabex.health.tools.GsonProvider

data class InnerTongue(
    val createTime: String?,
    val report: String?,
    var imgUrl: String?,
    val imgUrl2: String
) {
    fun getTongueReport(): TongueReport? {
        // A null report or malformed JSON gives null, not an exception.
        return kotlin.runCatching { GsonProvider.gson().fromJson(report!!, TongueReport::class.java) }
            .getOrNull()
    }
}
