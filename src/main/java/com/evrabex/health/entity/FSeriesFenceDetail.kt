package com.evrabex.health.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FSeriesFenceDetail(
    //createTime	创建时间	String
    val createTime: String,
    //updateTime	更新时间	String
    val updateTime: String,
    //createUserId	创建人标识	String
    val createUserId: String,
    //updateUserId	修改人标识	String
    val updateUserId: String,
    //duid	设备标识	String
    val duid: String,
    //mainUserId	主账号标识	String
    val mainUserId: String,
    //familyUserId	副账号标识	String
    val familyUserId: String,
    //name	电子围栏名称	String
    val name: String,
    //location	电子围栏位置	String
    val location: String,
    //lon	经度	double
    val lon: Double,
    //lat	纬度	double
    val lat: Double,
    //regionRange	电子围栏半径	int
    val regionRange: Int,
    //remindModel	电子围栏提醒模式	int
    val remindModel: Int
) : Parcelable
