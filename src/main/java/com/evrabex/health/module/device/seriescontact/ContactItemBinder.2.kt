package com.evrabex.health.module.device.seriescontact

import android.view.View
import androidx.core.view.isVisible
import com.drake.brv.BindingAdapter
import com.evrabex.health.entity.FSeriesContact
import app.binding.ContactItemBinding as ItemRvFSeriesContactBinding

object ContactItemBinder : (BindingAdapter.BindingViewHolder) -> Unit {
    override fun invoke(holder: BindingAdapter.BindingViewHolder) {
        val data = holder.getModel<FSeriesContact>()

        // The item binding is created reflectively on first bind and then cached on the holder
        val binding = holder.viewBinding as ItemRvFSeriesContactBinding? ?: (ItemRvFSeriesContactBinding::class.java.getMethod(
            "bind", View::class.java
        ).invoke(null, holder.itemView) as ItemRvFSeriesContactBinding).also { holder.viewBinding = it }

        binding.sosFlag.isVisible = true
        binding.contactName.isVisible = false
        binding.contactNumber.text = data.contactPhone
    }
}
