package com.evrabex.health.entity

/*-----------------------------------------------------
 *              构造通知使用的数据实体
 -----------------------------------------------------*/
data class AlertConfig(
    var createTime: String?,
    var uid: String,
    var createUserUid: String,
    var bpSwitch: Int?,
    var dbpMax: Int?,
    var dbpMin: Int?,
    var sbpMax: Int?,
    var sbpMin: Int?,
    var fenceSwitch: Int?,
    var heartSwitch: Int?,
    var heartMax: Int?,
    var heartMin: Int?,
    var spo2Switch: Int?,
    var spo2Min: Double?,
    var twSwitch: Int?,
    var twMax: Double?,
    var twMin: Double?,
    var fallDown: Int,
    var sportSwitch: Int
)
