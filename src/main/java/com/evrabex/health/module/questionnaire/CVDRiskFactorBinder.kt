/*
 * Binds one risk factor row whose switch state lives in CVDResultActivity.riskFactorStates, keyed
 * by the factor id; each toggle stores 1 or 0 there and then calls onRiskFactorChanged on the
 * activity.
 */
package com.evrabex.health.module.questionnaire

import android.view.View
import com.drake.brv.BindingAdapter
import com.evrabex.health.entity.CVDRiskFactor
import app.binding.RiskFactorItemBinding

class CVDRiskFactorBinder(private val activity: CVDResultActivity) :
    (BindingAdapter.BindingViewHolder) -> Unit {
    override fun invoke(onBind: BindingAdapter.BindingViewHolder) {
        // The binding is created reflectively on the first bind and kept in viewBinding, so a
        // recycled holder reuses it instead of binding again.
        val bind = onBind.viewBinding as RiskFactorItemBinding?
            ?: (RiskFactorItemBinding::class.java.getMethod("bind", View::class.java)
                .invoke(null, onBind.itemView) as RiskFactorItemBinding).also { onBind.viewBinding = it }
        val riskFactor = onBind.getModel<CVDRiskFactor>()
        bind.riskFactorIcon.setImageResource(riskFactor.iconRes)
        bind.riskTitle.text = riskFactor.factorName
        bind.riskDesc.text = riskFactor.factorDesc
        // Detach the old listener first: a recycled holder still carries the previous factor's
        // listener, and setting isChecked would otherwise store that state under the wrong id and
        // call onRiskFactorChanged.
        bind.riskFactorSwitch.setOnCheckedChangeListener(null)
        // Any stored value other than 1, including no entry for this id, shows the switch as off.
        bind.riskFactorSwitch.isChecked = activity.riskFactorStates[riskFactor.id] == 1
        bind.riskFactorSwitch.setOnCheckedChangeListener { button, checked ->
            activity.riskFactorStates.put(riskFactor.id, if (checked) 1 else 0)
            activity.onRiskFactorChanged()
        }
    }
}
