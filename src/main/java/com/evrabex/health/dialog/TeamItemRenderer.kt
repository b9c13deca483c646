/*
 * Renders one DoctorTeam into a single text view as a spanned string. The name comes first, tinted
 * with the theme's text_1 colour and scaled up, followed by the technical title after a space.
 * Institution and department follow on a second line.
 */
package com.evrabex.health.dialog

import androidx.core.text.buildSpannedString
import androidx.core.text.color
import androidx.core.text.scale
import app.binding.TextOnlyBinding as ItemRvDoctorTeamBinding
import com.drake.brv.BindingAdapter
import com.evrabex.health.entity.DoctorTeam
import com.evrabex.health.tools.ColorUtils
import app.drawable.AttrRes

/**
 * Binds a team member row: name, title, then institution/department on the next line.
 */
object TeamItemRenderer : (BindingAdapter.BindingViewHolder) -> Unit {
    override fun invoke(holder: BindingAdapter.BindingViewHolder) {
        val item = holder.getModel<DoctorTeam>()
        val viewBinding = holder.getBinding<ItemRvDoctorTeamBinding>()
        viewBinding.text.text = buildSpannedString {
            color(ColorUtils.getThemeColor(holder.context, AttrRes.text_1)) {
                // Only the name is enlarged by this factor and tinted; the rest of the text keeps
                // the view's own style.
                scale(1.2307693F) {
                    append(item.userName)
                }
            }
            // Name "N", title "T", institution "H" and department "D" give "N T\nH/D".
            append(" ${item.technicalTitle}")
            append("\n")
            if (item.institutionName.isNullOrEmpty().not()) {
                append(item.institutionName)
            }
            // With a null department the second line holds only the institution and no slash.
            if (item.departmentName != null) {
                if (item.institutionName.isNullOrEmpty().not()) {
                    append("/")
                }
                if (item.departmentName?.isNotEmpty() == true) {
                    append(item.departmentName)
                }
            }
        }
    }
}
