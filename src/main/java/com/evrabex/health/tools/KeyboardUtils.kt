package com.evrabex.health.tools

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.evrabex.health.common.CommonApp

object KeyboardUtils {
    fun hideSoftInput(view: View) {
        view.context.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun hideKeyboard(activity: Activity) = hideSoftInput(activity.currentFocus ?: activity.window.decorView)

    /** The screen's width in pixels. */
    fun getScreenWidth(context: Context) = context.resources.displayMetrics.widthPixels

    /** The screen's height in pixels. */
    fun getScreenHeight(context: Context) = context.resources.displayMetrics.heightPixels
}

fun dp2px(dp: Int) = (dp * CommonApp.getInstance().resources.displayMetrics.density + 0.5f).toInt()
