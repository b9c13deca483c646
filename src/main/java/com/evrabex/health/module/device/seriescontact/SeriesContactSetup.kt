package com.evrabex.health.module.device.seriescontact

import androidx.recyclerview.widget.RecyclerView

import app.drawable.Layout

import com.drake.brv.BindingAdapter

import com.evrabex.health.entity.FSeriesContact

import java.lang.reflect.Modifier

object SeriesContactSetup : ((BindingAdapter, RecyclerView) -> Unit) {
    override fun invoke(adapter: BindingAdapter, recyclerView: RecyclerView) {

        // 设置具体布局多类型
        val layoutType = Layout.item_rv_f_series_contact

        if (Modifier.isInterface(FSeriesContact::class.java.modifiers)) {
            adapter.T()[FSeriesContact::class] = { layoutType }
        } else {
            adapter.a0()[FSeriesContact::class] = { layoutType }
        }

        adapter.f0(ContactItemBinder)

    }
}
