/*
 * Configures a BRV BindingAdapter so each Diseases model is inflated with item_rv_health_doc1 and
 * bound by the nested DiseaseItemOnBind. That callback copies the disease name and its date text
 * into the row's two text views.
 */
package com.evrabex.health.module.healthDoc

import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.evrabex.health.R
import app.binding.RiskItemBinding as ItemRvHealthDoc1Binding
import com.evrabex.health.entity.Diseases

object DiseaseListSetup : Function2<BindingAdapter, RecyclerView, Unit> {
    override fun invoke(setup: BindingAdapter, it: RecyclerView) {
        setup.addType<Diseases>(R.layout.item_rv_health_doc1)
        setup.onBind(DiseaseItemOnBind)
    }

    object DiseaseItemOnBind : Function1<BindingAdapter.BindingViewHolder, Unit> {
        override fun invoke(binding: BindingAdapter.BindingViewHolder) {
            // getModel and getBinding cast to the requested types, so this callback assumes every
            // row holds a Diseases model and a RiskItemBinding layout, as registered above.
            val page = binding.getModel<Diseases>()
            val itemHd1 = binding.getBinding<ItemRvHealthDoc1Binding>()
            itemHd1.selectRiskName.text = page.disease
            itemHd1.riskTime.text = page.diseaseDate
        }
    }
}
