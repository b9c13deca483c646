/*
 * Registers one row layout for FSeriesContact items on the given BindingAdapter, then attaches
 * ContactItemBinder as its bind callback, with reflection picking which type pool holds the
 * mapping.
 */
package com.evrabex.health.module.device.seriescontact

import androidx.recyclerview.widget.RecyclerView

import app.drawable.Layout

import com.drake.brv.BindingAdapter

import com.evrabex.health.entity.FSeriesContact

import java.lang.reflect.Modifier
import kotlin.reflect.typeOf

object SeriesContactSetup : ((BindingAdapter, RecyclerView) -> Unit) {
    override fun invoke(adapter: BindingAdapter, recyclerView: RecyclerView) {

        // 设置具体布局多类型
        val layoutType = Layout.item_rv_f_series_contact

        // An interface type is registered in interfacePool and a class in typePool, and both map
        // to the same layout.
        if (Modifier.isInterface(FSeriesContact::class.java.modifiers)) {
            adapter.interfacePool[typeOf<FSeriesContact>()] = { layoutType }
        } else {
            adapter.typePool[typeOf<FSeriesContact>()] = { layoutType }
        }

        adapter.onBind(ContactItemBinder)

    }
}
