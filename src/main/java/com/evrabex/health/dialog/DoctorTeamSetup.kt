/*
 * Sets up a BRV adapter so every DoctorTeam item uses the item_rv_doctor_team layout and is bound
 * by TeamItemRenderer. The layout provider goes into interfacePool when DoctorTeam is an interface
 * and into typePool otherwise.
 */
package com.evrabex.health.dialog

import androidx.recyclerview.widget.RecyclerView
import app.drawable.Layout
import com.drake.brv.BindingAdapter
import com.evrabex.health.entity.DoctorTeam
import java.lang.reflect.Modifier
import kotlin.reflect.typeOf

object DoctorTeamSetup : (BindingAdapter, RecyclerView) -> Unit {

    override fun invoke(setup: BindingAdapter, recyclerView: RecyclerView) {
        val layoutId = Layout.item_rv_doctor_team
        if (Modifier.isInterface(DoctorTeam::class.java.modifiers)) {
            setup.interfacePool.put(typeOf<DoctorTeam>(), LayoutIdProviderPrimary(layoutId))
        } else {
            setup.typePool.put(typeOf<DoctorTeam>(), LayoutIdProviderSecondary(layoutId))
        }
        setup.onBind(TeamItemRenderer)
    }
}
