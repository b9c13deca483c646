/*
 * Shows the activity's loading indicator with the operating message when invoked.
 */
package com.evrabex.health.module

import app.drawable.StringRes

class ShowOperatingAction(private val activity : FootPrintActivity) : () -> Unit {
    override fun invoke() {
        activity.showLoading(StringRes.operating)
    }
}
