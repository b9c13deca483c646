package com.evrabex.health.module.device.alert

import app.drawable.StringRes
import com.evrabex.health.entity.DeviceFunction
import com.evrabex.health.entity.DeviceFunctionGroup

/**
 * 智能手表-M3系列：设置页的功能列表
 */
class M3DeviceManager private constructor() {

    val funList: List<DeviceFunctionGroup> = listOf(
        DeviceFunctionGroup(
            0,
            StringRes.notifications_and_reminders,
            listOf(DeviceFunction(0, StringRes.alert_reminder))
        ),
        DeviceFunctionGroup(
            1,
            StringRes.setting,
            listOf(
                DeviceFunction(10, StringRes.locate_setting),
                DeviceFunction(11, StringRes.hr_measure_alert_setting),
                DeviceFunction(12, StringRes.spo2h_measure_alert_setting)
            )
        ),
    )

    companion object {
        private val instance = M3DeviceManager()

        fun getInstance() = instance
    }
}
