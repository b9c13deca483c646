/*
 * Logs the device's reply to a heart rate measurement mode change and resumes the waiting
 * coroutine with it; value is only echoed into the log text.
 */
package com.evrabex.health.device.hw

import com.altania.iwear.listener.ResultCallback
import com.evrabex.health.tools.Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** 心率测量模式设置回调 */
class HeartRateMeasureModeCallback(
    private val value: Int,
    private val continuation: Continuation<Any?>
) : ResultCallback {
    override fun onResult(code: Int, data: Any?) {
        val scheme = "心率测量模式 $value"
        if (DeviceSettingsHelper.checkResultCode(code).first) {
            Logger.info("DeviceHwSetKit", "回调 $scheme ←|→  code:$code msg:${DeviceSettingsHelper.checkResultCode(code).second} data:$data", true)
        } else {
            Logger.d("DeviceHwSetKit", "回调 $scheme ←|→  code:$code msg:${DeviceSettingsHelper.checkResultCode(code).second} data:$data", true)
        }
        // No success check guards this call, so the caller must inspect the code in the returned
        // Pair.
        continuation.resume(code to data.toString())
    }
}
