package com.evrabex.health.device.hw

import app.health.store.HiHealthDataStore
import com.evrabex.health.common.CommonApp
import kotlin.coroutines.suspendCoroutine

/**
 * 同步前打开手表上同步所需的开关：核心睡眠（科学睡眠）
 */
object HwSwitchManager {
    suspend fun applySwitchState(mac: String): Any? = suspendCoroutine { cont ->
        HiHealthDataStore.setCoreSleepEnable(CommonApp.getContext(), 1, ScienceSleepCallback(1, cont))
    }
}
