package com.evrabex.health.module.questionnaire

import android.view.View
import com.drake.brv.d_2
import com.evrabex.health.entity.CVDRiskFactor
import app.binding.RiskFactorItemBinding

class CVDRiskFactorBinder(private val activity: CVDResultActivity) :
    (d_2.a_2) -> Unit {
    override fun invoke(onBind: d_2.a_2) {
        val bind = onBind.a0() as RiskFactorItemBinding?
            ?: (RiskFactorItemBinding::class.java.getMethod("bind", View::class.java)
                .invoke(null, onBind.a) as RiskFactorItemBinding).also { onBind.c0(it) }
        val riskFactor = onBind.Y() as CVDRiskFactor
        bind.riskFactorIcon.setImageResource(riskFactor.iconRes)
        bind.riskTitle.text = riskFactor.factorName
        bind.riskDesc.text = riskFactor.factorDesc
        bind.riskFactorSwitch.isChecked = activity.riskFactorStates[riskFactor.id] == 1
        bind.riskFactorSwitch.setOnCheckedChangeListener { button, checked ->
            activity.riskFactorStates.put(riskFactor.id, if (checked) 1 else 0)
            activity.onRiskFactorChanged()
        }
    }
}
