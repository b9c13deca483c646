/*
 * Holds the fixed content for three guide pages, each pairing a drawable resource id with a title
 * and body text.
 */
package com.evrabex.health.entity

data class GuidanceData(val iconRes: Int, val title: String, val content: String) {
    companion object {
        /**
         * Created once when the companion initialises, with entries following guide images 1, 2
         * and 3 in order.
         */
        val list = listOf(
            GuidanceData(
                app.drawable.Drawable.xintai_img_guide1,
                "健康监测",
                "智能周期动态监测 筛查及风险分级"
            ),
            GuidanceData(
                app.drawable.Drawable.xintai_img_guide2,
                "健康算法",
                "手腕上的人工智能“脉诊”，让智能穿戴设备更有价值"
            ),
            GuidanceData(
                app.drawable.Drawable.xintai_img_guide3,
                "心脏健康管家",
                "您身边的心脏健康服务专家"
            )
        )

    }
}
