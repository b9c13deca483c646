package com.evrabex.health.entity

import com.evrabex.health.tools.GsonProvider

/** A user's alert settings with the device in use and its settings (/user/config/query). */
data class AlertDeviceData(
    var imei: String? = null,
    var lat: Double = 0.0,
    var lon: Double = 0.0,
    var electric: Int = 0,
    var updateTime: String? = null,
    var locationTime: String? = null,
    var phl: String? = null,
    var sos: String? = null,
    var remind3: String? = null,
    var heartSwitch: Int = 0,
    var heartMax: Int = 0,
    var heartMin: Int = 0,
    var twSwitch: Int = 0,
    var twMax: Double = 0.0,
    var twMin: Double = 0.0,
    var spo2Switch: Int = 0,
    var spo2Min: Double = 0.0,
    var bpSwitch: Int = 0,
    var bsMax: Int = 0,
    var fenceSwitch: Int = 0,
    var sportSwitch: Int = 0,
    var fallDown: Int = 0,
    var fallSensitive: Int = 0,
    var hrtstart: Int = 0,//测量间隔（秒），0 为关闭
    var oxstart: Int = 0,
    var wdstart: Int = 0,
    var bldstart: Int = 0,
    var ppgstart: Int = 0,
    var hrvstart: Int = 0,
    var location: Int = 0,
    var reportInterval: Int = 0//上报间隔（秒）
) {
    /** Takes the alert thresholds and switches of the user's monitor alarm config. */
    fun syncAlert(alert: UserAlertData) {
        heartSwitch = alert.heartSwitch
        heartMax = alert.heartMax
        heartMin = alert.heartMin
        twSwitch = alert.twSwitch
        twMax = alert.twMax
        twMin = alert.twMin
        spo2Switch = alert.spo2Switch
        spo2Min = alert.spo2Min
        bpSwitch = alert.bpSwitch
        bsMax = alert.sbpMax
        fenceSwitch = alert.fenceSwitch
    }

    /** The IW36 upload-interval command (0x04), built by the settings twin from the intervals held here (sleep off). */
    fun toIW36UploadConfigCommand(): Array<String> = GsonProvider.gson()
        .let { it.fromJson(it.toJson(this), IW36SeriesDeviceSettings::class.java) }.toIW36UploadConfigCommand()

    /**
     * The IW36 alert-config command (0x03): for heart rate, temperature, SpO2 and blood pressure in turn,
     * the switch byte, then each limit as two big-endian bytes (temperature in 0.1 °C).
     */
    fun toIW36AlertConfigCommand(): Array<String> {
        fun word(v: Number) = listOf(v.toInt() shr 8 and 0xFF, v.toInt() and 0xFF)
        val bytes = listOf(0x03, heartSwitch) + word(heartMax) + word(heartMin) +
            twSwitch + word(Math.round(twMax * 10)) + word(Math.round(twMin * 10)) +
            spo2Switch + word(Math.round(spo2Min)) + bpSwitch + word(bsMax)
        return bytes.map { String.format("0x%02X", it) }.toTypedArray()
    }
}
