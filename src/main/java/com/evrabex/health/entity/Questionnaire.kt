/*
 * Holds a questionnaire's descriptive fields as mutable properties, and reads its lastDate text
 * into a time value through DateUtils.
 */
package com.evrabex.health.entity

import com.evrabex.health.tools.DateUtils

data class Questionnaire(
        var coverUrl: String?,
        var createTime: String?,
        var createUserUid: String?,
        var diseaseType: Int,
        var duid: String?,
        var evaluationBasis: String?,
        var explains: String?,
        var explanationPid: Long,
        var language: String?,
        var lastDate: String?,
        var pictureUrl: String?,
        var pid: Long,
        var questionNum: Int,
        var releaseStatus: Int,
        var remark: String?,
        var title: String?
){
        /**
         * Returns null when lastDate is unset; otherwise it parses the text with the pattern
         * yyyy-MM-dd HH:mm:ss.
         */
        fun getLastDateTime():Long?{
                if(lastDate==null)
                    return null
                // Because lastDate is a mutable property, Kotlin won't smart-cast it after the
                // null check, so !! is used here.
                return DateUtils.parseDateTime(lastDate!!,"yyyy-MM-dd HH:mm:ss")
        }
}
