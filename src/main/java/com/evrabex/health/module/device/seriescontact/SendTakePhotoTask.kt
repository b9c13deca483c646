/*
 * A coroutine task that sends the take-photo command through IW36CommandSender, then shows a
 * "command sent" toast.
 */
package com.evrabex.health.module.device.seriescontact

import app.drawable.StringRes
import com.evrabex.health.tools.ToastUtils
import kotlinx.coroutines.CoroutineScope

class SendTakePhotoTask : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        IW36CommandSender.sendTakePhoto()
        // Reached only if the send call returns without throwing.
        ToastUtils.showToast(StringRes.command_sent)
    }
}
