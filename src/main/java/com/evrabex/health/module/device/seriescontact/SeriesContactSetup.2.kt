package com.evrabex.health.module.device.seriescontact

import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.evrabex.health.entity.FSeriesContact
import app.drawable.Layout

/**
 * FSeriesContact 列表的条目布局与绑定
 */
object SeriesContactSetup : (BindingAdapter, RecyclerView) -> Unit {
    override fun invoke(rv: BindingAdapter, recyclerView: RecyclerView) {
        rv.addType<FSeriesContact>(Layout.item_rv_f_series_contact)
        rv.onBind(ContactItemBinder)
    }
}
