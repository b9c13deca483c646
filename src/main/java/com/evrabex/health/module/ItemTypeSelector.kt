/*
 * Returns the layout resource for a list position by looking up the entry at that position across
 * the header, model and footer ranges.
 */
package com.evrabex.health.module

import com.drake.brv.BindingAdapter
import com.evrabex.health.entity.FootPrintList
import app.drawable.Layout

/**
 * Items tagged 0 use the pass layout, all others the stay layout.
 */
class ItemTypeSelector(private val setup: BindingAdapter) : (FootPrintList, Int) -> Int {
    override fun invoke(addType: FootPrintList, position: Int): Int {
        val item = when {
            setup.isHeader(position) -> setup.headers[position]
            setup.isFooter(position) -> setup.footers[position - setup.headerCount - setup.modelCount]
            else -> setup.models?.getOrNull(position - setup.headerCount)
        } as? FootPrintList

        // A missing entry, or one that is not a FootPrintList, yields null here and therefore gets
        // the stay layout.
        return if (item?.tag == 0) {
            Layout.item_rv_foot_print_pass
        } else {
            Layout.item_rv_foot_print_stay
        }
    }
}
