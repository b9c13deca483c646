/*
 * Holds one alert type's enabled state; support defaults to true unless given.
 */
package com.evrabex.health.entity

data class AlertSwitchConfig(
    /*
    * 通知配置
    * bpSwitch：血压，fenceSwitch：电子围栏，heartSwitch：心率，spo2Switch：血氧，twSwitch：体温
    * */
    val name: Int,
    var isEnable: Boolean,
    var isSupport: Boolean = true
)
