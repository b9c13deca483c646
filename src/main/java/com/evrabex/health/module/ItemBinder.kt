/*
 * Binds one footprint entry into its row, depending on which view binding the holder carries. A
 * pass row shows the street, the start clock time and the location source. A stay row shows the
 * street, a start~end range, a stay duration computed by the activity, and the source. The two
 * binding checks are independent, so only the layout the holder was inflated with gets filled.
 */
package com.evrabex.health.module

import com.drake.brv.BindingAdapter
import com.evrabex.health.entity.FootPrintList
import com.evrabex.health.tools.ResourceUtils
import app.binding.PassItemBinding
import app.binding.StreetStayBinding
import app.drawable.StringRes

/**
 * Fills whichever of the two item layouts the holder was inflated with.
 */
class ItemBinder(private val activity: FootPrintActivity) : (BindingAdapter.BindingViewHolder) -> Unit {
    override fun invoke(holder: BindingAdapter.BindingViewHolder) {
        val item = holder.getModel<FootPrintList>()
        holder.getBindingOrNull<PassItemBinding>()?.let { binding ->
            binding.street.text = item.street
            // Characters 11 to 15 of a yyyy-MM-dd HH:mm:ss timestamp are its HH:mm part; a
            // non-null string shorter than 16 characters throws.
            binding.timePoint.text = item.startTime?.substring(11, 16)
            item.positionType?.let {
                binding.passDataFrom.text = ResourceUtils.getString(StringRes.location_data_from) + it
            }
        }
        holder.getBindingOrNull<StreetStayBinding>()?.let { binding ->
            binding.streetStay.text = item.street
            val startTimePoint = item.startTime?.substring(11, 16)
            val endTimePoint = item.endTime?.substring(11, 16)
            binding.time.text = "${startTimePoint}~${endTimePoint}"
            // The raw start and end strings are passed on, so the activity both parses them and
            // formats the duration.
            binding.stayTime.text =
                FootPrintActivity.formatStayDurationFor(
                    activity,
                    item.startTime,
                    item.endTime
                )
            item.positionType?.let {
                binding.stayDataFrom.text = ResourceUtils.getString(StringRes.location_data_from) + it
            }
        }
    }
}
