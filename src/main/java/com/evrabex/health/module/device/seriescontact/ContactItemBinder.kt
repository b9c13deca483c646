/*
 * Fills one contact row from the FSeriesContact model held by a BRV view holder, showing either
 * the SOS badge or the contact name.
 */
package com.evrabex.health.module.device.seriescontact

import androidx.core.view.isVisible
import com.drake.brv.BindingAdapter
import com.evrabex.health.entity.FSeriesContact
import app.binding.ContactItemBinding

object ContactItemBinder : (BindingAdapter.BindingViewHolder) -> Unit {

    override fun invoke(holder: BindingAdapter.BindingViewHolder) {
        val bind = holder.getBinding<ContactItemBinding>()
        val data = holder.getModel<FSeriesContact>()
        // A null sosFlag counts as false, so such rows hide the badge and show the name.
        bind.sosFlag.isVisible = data.sosFlag == true
        // an SOS number is shown without a name
        bind.contactName.isVisible = data.sosFlag != true
        bind.contactName.text = data.contactName
        bind.contactNumber.text = data.contactPhone
    }
}
