package com.evrabex.health.dialog

import androidx.recyclerview.widget.RecyclerView
import app.drawable.Layout
import com.drake.brv.d_2
import com.evrabex.health.entity.DoctorTeam
import java.lang.reflect.Modifier

object DoctorTeamSetup : (d_2, RecyclerView) -> Unit {

    override fun invoke(setup: d_2, recyclerView: RecyclerView) {
        val layoutId = Layout.item_rv_doctor_team
        if (Modifier.isInterface(DoctorTeam::class.java.modifiers)) {
            setup.T().put(DoctorTeam::class, LayoutIdProviderPrimary(layoutId))
        } else {
            setup.a0().put(DoctorTeam::class, LayoutIdProviderSecondary(layoutId))
        }
        setup.f0(TeamItemRenderer)
    }
}
