package com.evrabex.health.tools

import android.content.Context
import android.util.TypedValue
import androidx.core.content.ContextCompat

object ColorUtils {
    /** The colour of a colour resource, or of a theme attribute when [id] names one. */
    fun getColor(context: Context, id: Int): Int =
        if (context.resources.getResourceTypeName(id) == "attr") getThemeColor(context, id) else ContextCompat.getColor(context, id)

    fun getThemeColor(context: Context, attr: Int): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
    }
}

fun getColor(context: Context, id: Int) = ColorUtils.getColor(context, id)
