/*
 * Logs the device's reply to the pulse wave auto-measure switch, whose parameters arrive as an
 * optional JSON object, and then resumes the waiting coroutine.
 */
package com.evrabex.health.device.hw

import com.altania.iwear.listener.ResultCallback
import com.evrabex.health.tools.Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import org.json.JSONObject

/** 设置脉搏波自动测量开关回调 */
class PulseWaveAutoMeasureCallback(
    private val jsonParam: JSONObject?,
    private val continuation: Continuation<Any?>
) : ResultCallback {
    override fun onResult(code: Int, data: Any?) {
        val scheme = "设置脉搏波自动测量开关 jsonParam:$jsonParam"
        if (DeviceSettingsHelper.checkResultCode(code).first) {
            Logger.info("DeviceHwSetKit", "回调 $scheme ←|→  code:$code msg:${DeviceSettingsHelper.checkResultCode(code).second} data:$data", true)
        } else {
            Logger.d("DeviceHwSetKit", "回调 $scheme ←|→  code:$code msg:${DeviceSettingsHelper.checkResultCode(code).second} data:$data", true)
        }
        // Unlike the Pair-returning callbacks, this one resumes with true for every code, so the
        // caller cannot tell success from failure.
        continuation.resume(true)
    }
}
