/*
 * Completes a suspended user body information request once the device replies, logging under a
 * fixed label because no parameters are stored.
 */
package com.evrabex.health.device.hw

import com.altania.iwear.listener.ResultCallback
import com.evrabex.health.tools.Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** 用户体征信息设置回调 */
class UserBodyInfoCallback(
    private val continuation: Continuation<Any?>
) : ResultCallback {
    override fun onResult(code: Int, data: Any?) {
        if (DeviceSettingsHelper.checkResultCode(code).first) {
            Logger.info("DeviceHwSetKit", "回调 设置用户体征信息 ←|→  code:$code msg:${DeviceSettingsHelper.checkResultCode(code).second} data:$data", true)
        } else {
            Logger.d("DeviceHwSetKit", "回调 设置用户体征信息 ←|→  code:$code msg:${DeviceSettingsHelper.checkResultCode(code).second} data:$data", true)
        }
        // Unlike the apnea callback, the caller gets the Pair of code and data text and must check
        // the code itself.
        continuation.resume(code to data.toString())
    }
}
