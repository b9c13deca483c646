/*
 * Turns numeric measure ids, such as CVDResult.interveneTypeList, into display records, each
 * pairing the id with a fixed key, a name and description read through ResourceUtils, and a
 * drawable icon. The companion builds these records; the data class only holds them.
 */
package com.evrabex.health.entity

import com.evrabex.health.tools.ResourceUtils
import app.drawable.Drawable
import app.drawable.StringRes

/**
 * 心血管疾病采取措施去除的疾病关联因素
 */
data class CVDRiskFactor(
    val id: Int,
    val key: String,
    val factorName: String,
    val factorDesc: String,
    val iconRes: Int,
) {
    companion object {
        /**
         * A null list gives null rather than an empty list. Ids outside 1..9 are dropped, and
         * order and duplicates are kept, so [3, 0, 12, 3] yields two "sbp" records.
         */
        fun genRiskList(factorIdList: List<Int>?): List<CVDRiskFactor>? {
            return factorIdList?.filter { it in 1..9 }?.map {
                // The else branch is reached only by 9, because of the filter above; a new id
                // needs both the range and a branch.
                when (it) {
                    // Strings are looked up on each call, so records carry whatever text
                    // ResourceUtils returns at that moment.
                    1 -> CVDRiskFactor(it, "smoking", ResourceUtils.getString(StringRes.quit_smoking), ResourceUtils.getString(StringRes.quit_smoking_desc), Drawable.ic_cvd_smoke)
                    2 -> CVDRiskFactor(it, "cholesterol", ResourceUtils.getString(StringRes.control_cholesterol), ResourceUtils.getString(StringRes.cholesterol_desc), Drawable.ic_cvd_cholesterol)
                    3 -> CVDRiskFactor(it, "sbp", ResourceUtils.getString(StringRes.control_bp), ResourceUtils.getString(StringRes.control_bp_desc), Drawable.ic_cvd_blood_pressure)
                    4 -> CVDRiskFactor(it, "weight", ResourceUtils.getString(StringRes.control_weight), ResourceUtils.getString(StringRes.control_weight_desc), Drawable.ic_cvd_weight)
                    5 -> CVDRiskFactor(it, "affluence", ResourceUtils.getString(StringRes.enrich), ResourceUtils.getString(StringRes.enrich_desc), Drawable.ic_cvd_money)
                    6 -> CVDRiskFactor(it, "diabetic", ResourceUtils.getString(StringRes.cure_diabetes), ResourceUtils.getString(StringRes.cure_diabetes_desc), Drawable.ic_cvd_diabetes)
                    7 -> CVDRiskFactor(it, "chronicNephropathy", ResourceUtils.getString(StringRes.cure_kidney), ResourceUtils.getString(StringRes.cure_kidney_desc), Drawable.ic_cvd_kidney)
                    8 -> CVDRiskFactor(it, "atrialFibrillation", ResourceUtils.getString(StringRes.cure_heart), ResourceUtils.getString(StringRes.cure_heart_desc), Drawable.ic_cvd_heart)
                    else -> CVDRiskFactor(it, "rheumatoidArthritis", ResourceUtils.getString(StringRes.cure_skeletal), ResourceUtils.getString(StringRes.cure_skeletal_desc), Drawable.ic_cvd_skeletal)
                }
            }
        }
    }
}
