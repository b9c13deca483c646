/*
 * Logs the device's reply to the sleep apnea switch setting under a fixed label, since no setting
 * value is held, and resumes the waiting coroutine.
 */
package com.evrabex.health.device.hw

import com.altania.iwear.listener.ResultCallback
import com.evrabex.health.tools.Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** 设置睡眠呼吸暂停开关回调 */
class SleepApneaPauseCallback(
    private val continuation: Continuation<Any?>
) : ResultCallback {
    override fun onResult(code: Int, data: Any?) {
        if (DeviceSettingsHelper.checkResultCode(code).first) {
            Logger.info("DeviceHwSetKit", "回调 设置睡眠呼吸暂停开关 ←|→  code:$code msg:${DeviceSettingsHelper.checkResultCode(code).second} data:$data", true)
        } else {
            Logger.d("DeviceHwSetKit", "回调 设置睡眠呼吸暂停开关 ←|→  code:$code msg:${DeviceSettingsHelper.checkResultCode(code).second} data:$data", true)
        }
        // Resumes with true on any code; the reply itself is kept only in the log.
        continuation.resume(true)
    }
}
