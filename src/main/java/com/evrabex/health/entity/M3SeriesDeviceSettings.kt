package com.evrabex.health.entity

import com.google.gson.annotations.SerializedName

/**
 * M3系列定位设备设置清单
 */
data class M3SeriesDeviceSettings (
        //设备所有配置参数
        val functionList: Int,//显示功能
        var bldstart: Int,
        var bootoff: String?,//提醒关机
        var center: String?, //中心号码
        var electric: Int,//电池电量参数
        var fallDown: Int,
        var hrtstart: Int,
        var imei: String?,
        var lat: Double,
        var location: Int,//定位方式
        var lon: Double,
        var lowbat: Int,//低电量提起上传内容
        var oxstart: Int,
        var pedo: Int,  //步数时间间隔
        var profile: Int,//情景模式配置
        var remind: String?, //备注/提醒语
        var remindChHome: String?,//提醒频道回家码
        var remindChMedicine: String?,//提醒频道吃药码
        var remindChRest: String?,//提醒频道休息码
        var remindTag: String?,//提醒事项
        var remove: Int,
        var removeSms: Int, //脱落报警
        var shake: Int,
        var sos: String?,//SOS号码
        var sosSms: Int, //SOS短信报警
        var wdstart: Int,
        var sedentary: String,
        var wifiName: String?,
        var wifiPassword: String?,
        var phl: String?,
        var updateTime: String?,
        @SerializedName("City")
        var city: String?,
        @SerializedName("GuarderA")
        var guarderA: String?,
        @SerializedName("Name")
        var name: String?,
        @SerializedName("Str")
        var street: String?,
        @SerializedName("UT")
        var lastLocateTime: String?,// 记录上次定位的时间
        var locationTime: String?, // 记录上次定位的时间戳
)
