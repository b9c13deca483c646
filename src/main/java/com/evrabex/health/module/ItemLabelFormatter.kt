/*
 * Converts an Int item, here a string resource id, into its display text.
 */
package com.evrabex.health.module

import com.evrabex.health.tools.ResourceUtils

object ItemLabelFormatter : (Int) -> String {
    override fun invoke(index: Int): String = ResourceUtils.getString(index)
}
