package com.evrabex.health.module.device.alert

import com.evrabex.health.common.AppStorage

/**
 * 测量间隔：可选的间隔（分钟），以及按用户保存在设备配置中的间隔
 */
object IntervalConfig {

    fun intervalOptions(): List<Int> = listOf(10, 20, 30, 60, 120, 240)

    fun getIntervals(): List<Int> = intervalOptions()

    fun saveInterval(uid: String?, interval: Int) {
        AppStorage.instance.deviceConfig.encode("interval_$uid", interval)
    }

    fun save(uid: String?, interval: Int) = saveInterval(uid, interval)
}
