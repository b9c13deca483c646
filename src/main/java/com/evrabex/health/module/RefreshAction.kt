/*
 * Hides the activity's loading indicator when invoked; no data is reloaded.
 */
package com.evrabex.health.module

class RefreshAction(private val activity : FootPrintActivity) : () -> Unit{
    override fun invoke() {
        activity.dismissLoading()
    }
}
