package com.evrabex.health.device.hw

/** 手表设置回调的结果码含义 */
object DeviceSettingsHelper {
    fun checkResultCode(code: Int): Pair<Boolean, String> = logAndBuildResult(code, null, setOn = false)
}
