/*
 * Suspend block that waits 300 milliseconds, then shows the
 * tip_location_immediately_success_in_map toast.
 */
package com.evrabex.health.module

import com.evrabex.health.tools.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import app.drawable.StringRes

class ShowTipCoroutine : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // delay suspends instead of blocking, so the wait holds no thread.
        delay(300)
        ToastUtils.show(StringRes.tip_location_immediately_success_in_map)
    }
}
