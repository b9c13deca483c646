/*
 * Configures a BRV BindingAdapter so each MedicalItem model is inflated with
 * item_rv_health_doc_label and bound by the nested MedicalLabelItemOnBind. That callback writes
 * the item's name into the row's single text view.
 */
package com.evrabex.health.module.healthDoc

import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.evrabex.health.R
import app.binding.SingleTextViewBinding as ItemRvHealthDocLabelBinding
import com.evrabex.health.entity.MedicalItem

object MedicalLabelListSetup : Function2<BindingAdapter, RecyclerView, Unit> {
    override fun invoke(setup: BindingAdapter, it: RecyclerView) {
        setup.addType<MedicalItem>(R.layout.item_rv_health_doc_label)
        setup.onBind(MedicalLabelItemOnBind)
    }

    object MedicalLabelItemOnBind : Function1<BindingAdapter.BindingViewHolder, Unit> {
        override fun invoke(binding: BindingAdapter.BindingViewHolder) {
            // getModel and getBinding cast to the requested types, so every row must hold a
            // MedicalItem and a SingleTextViewBinding, matching the registration above.
            val item = binding.getModel<MedicalItem>()
            val labelBinding = binding.getBinding<ItemRvHealthDocLabelBinding>()
            labelBinding.text.text = item.name
        }
    }
}
