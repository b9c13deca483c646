/*
 * Describes the IW36 watch model to the app: the measurement features it supports, its product id,
 * the activity that opens its settings, the fragment used for its alerts and its grouped function
 * menu. Every property is a getter that builds a fresh value on each read. A shared instance is
 * kept in a nested holder reached through the Provider companion.
 */
package com.evrabex.health.module.device.seriescontact

import com.evrabex.health.common.BaseFragment
import com.evrabex.health.common.CommonActivity
import com.evrabex.health.entity.DeviceFeature
import com.evrabex.health.entity.DeviceFunction
import com.evrabex.health.entity.DeviceFunctionGroup
import com.evrabex.health.entity.DeviceProduct
import com.evrabex.health.module.device.Xt4GDevice
import app.drawable.StringRes

/**
 * 智能手表-IW36系列
 */
class IW36Device : Xt4GDevice {

    override val features: Set<DeviceFeature> get() {
        return setOf(
            DeviceFeature.TW,
            DeviceFeature.ECG,
            DeviceFeature.SLEEP,
            DeviceFeature.BP,
            DeviceFeature.SPO2,
            DeviceFeature.GPS
        )
    }

    /**
     * Opening this class hosts Iw36DeviceFragment for the chosen uid.
     */
    override val detailActivity: Class<out CommonActivity<*>>? get() {
        return IW36SeriesDeviceSettingActivity::class.java
    }

    override val productId: String get() {
        return DeviceProduct.IW36_SERIES_PRODUCT.product
    }

    override val alertFragment: Class<out BaseFragment<*>>? get() {
        return Iw36FallAlertFragment::class.java
    }

    /**
     * Holds four groups numbered 0 to 3. Function ids jump between groups (0–1, 12–15, 20–27,
     * 30–33), so code that acts on a function must match these ids rather than list positions.
     * Only the two functions in the last group pass false as the third argument.
     */
    override val funList: List<DeviceFunctionGroup> get() {
        return listOf(
            DeviceFunctionGroup(
                0,
                StringRes.notifications_and_reminders,
                listOf(
                    DeviceFunction(0, StringRes.alarm_settings),
                    DeviceFunction(1, StringRes.alert_setting)
                )
            ),
            DeviceFunctionGroup(
                1,
                StringRes.routine_function,
                listOf(
                    DeviceFunction(12, StringRes.address_book),
                    DeviceFunction(13, StringRes.sos_help),
                    DeviceFunction(15, StringRes.voice_play)
                )
            ),
            DeviceFunctionGroup(
                2,
                StringRes.setting,
                listOf(
                    DeviceFunction(20, StringRes.data_upload_interval_setting),
                    DeviceFunction(21, StringRes.locate_setting),
                    DeviceFunction(22, StringRes.hr_measure_alert_setting),
                    DeviceFunction(24, StringRes.temp_measure_alert_setting),
                    DeviceFunction(25, StringRes.spo2h_measure_alert_setting),
                    DeviceFunction(26, StringRes.ppg_measure_setting),
                    DeviceFunction(27, StringRes.hrv_measure_setting)
                )
            ),
            DeviceFunctionGroup(
                3, StringRes.other,
                listOf(
                    DeviceFunction(30, StringRes.find_device, false),
                    DeviceFunction(33, StringRes.factory_reset, false),
                )
            ),
        )
    }

    companion object Provider {
        val instance: IW36Device
            get() = InstanceHolder.device

        object InstanceHolder {
            /**
             * Because device is a var, instance returns whatever object is currently stored here,
             * not necessarily the one created first.
             */
            var device = IW36Device()
        }
    }
}
