package com.evrabex.health.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A device model the platform supports, or a user's bound device (state 1 = in use). */
@Parcelize
data class PlatformSupportDevice(
    var name: String? = null,
    var imei: String? = null,
    var mac: String? = null,
    var state: Int = 0,
    var batteryPower: Int = 0,
    var iconPath: String? = null,
    var picturePath: String? = null,
    var product: String? = null,
    var deviceName: String? = null,
    var deviceModel: String? = null,
    var deviceIntroduce: String? = null,
    var firstConnFlag: Int = 0,
    var deviceDuid: String? = null,
    var duid: String? = null,
    var releaseStatus: Int = 0,
    var protocolMode: Int = 0,
    var deviceAlias: String? = null,
    var alias: String? = null,
    var type: String? = null
) : Parcelable
