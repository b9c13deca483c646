/*
 * Turns a picked date into a Diseases entry for the given risk name and passes it to the fragment
 * to show.
 */
package com.evrabex.health.module.healthDoc

import com.evrabex.health.entity.Diseases
import com.evrabex.health.tools.DateUtils

class RiskDateSelectListener(
    private val fragment: DiseaseSelectFragment,
    private val riskName: String
) : Function1<java.util.Date, Unit> {
    override fun invoke(it: java.util.Date) {
        val disease = Diseases(
            disease = riskName,
            diseaseDate = DateUtils.formatDate(it, "yyyy"),
            diseaseDuid = null
        )
        fragment.showSelectedDisease(disease)
    }
}
