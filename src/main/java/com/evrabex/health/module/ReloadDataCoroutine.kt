/*
 * Suspend block that reloads the activity's footprints through the same shared fetch routine as
 * the initial load.
 */
package com.evrabex.health.module

import kotlinx.coroutines.CoroutineScope

class ReloadDataCoroutine(private val activity: FootPrintActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        FootPrintActivity.fetchFootPrintsFor(activity)
    }
}
