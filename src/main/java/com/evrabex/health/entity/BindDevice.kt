/*
 * Device record with nullable name, image paths and imei, but a required integer type.
 */
package com.evrabex.health.entity

data class BindDevice(
    val deviceName:String?,
    val iconPath: String?,
    val imei: String?,
    val picturePath: String?,
    val deviceType: Int
)
