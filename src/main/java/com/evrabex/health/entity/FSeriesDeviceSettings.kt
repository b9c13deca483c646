/*
 * Holds one device's settings record as a Kotlin data class that Gson fills from JSON, so the
 * generated equals, hashCode, copy and toString cover every property in the constructor.
 */
package com.evrabex.health.entity

import com.google.gson.annotations.SerializedName

/**
 * Gson matches most JSON keys to the property names as written, but the five annotated properties
 * read the capitalized keys City, GuarderA, Name, Str and UT instead, so renaming those properties
 * does not change parsing. Only functionList cannot be reassigned after construction.
 */
data class FSeriesDeviceSettings(
    val functionList : Int,
    var bldstart : Int,
    var bootoff : String?,
    var center : String?,
    var electric : Int,
    var fallDown : Int,
    var hrtstart : Int,
    var imei : String?,
    var lat : Double,
    var location : Int,
    var lon : Double,
    var lowbat : Int,
    var oxstart : Int,
    var pedo : Int,
    var profile : Int,
    var remind : String?,
    var remindChHome : String?,
    var remindChMedicine : String?,
    var remindChRest : String?,
    var remindTag : String?,
    var remove : Int,
    var removeSms : Int,
    var shake : Int,
    var sos : String?,
    var sosSms : Int,
    var wdstart : Int,
    var sedentary : String,
    var wifiName : String?,
    var wifiPassword : String?,
    var phl : String?,
    var updateTime : String?,
    @SerializedName("City")
    var city : String?,
    @SerializedName("GuarderA")
    var guarderA : String?,
    @SerializedName("Name")
    var name : String?,
    @SerializedName("Str")
    var street : String?,
    @SerializedName("UT")
    var lastLocateTime : String?,
    var locationTime : String?,
)
