/*
 * Fills one list row from its ItemOtherHis model. The name text comes from hisName, and the time
 * view appears only when the model has a date.
 */
package com.evrabex.health.module.healthDoc

import android.view.View
import app.binding.RiskItemBinding
import com.drake.brv.BindingAdapter
import com.evrabex.health.entity.ItemOtherHis

object HisItemBinder : Function1<BindingAdapter.BindingViewHolder, Unit> {
    override fun invoke(holder: BindingAdapter.BindingViewHolder) {
        val entity = holder.getModel<ItemOtherHis>()
        val binding = holder.getBinding<RiskItemBinding>()
        binding.selectRiskName.text = entity.hisName
        // A null or empty date sets the time view to GONE, so it takes no space. The date text is
        // still assigned after this in either case.
        binding.riskTime.visibility =
            if (entity.date.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        binding.riskTime.text = entity.date
    }
}
