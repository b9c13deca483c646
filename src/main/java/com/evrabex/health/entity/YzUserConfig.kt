package com.evrabex.health.entity

/**
 * 用户配置表
 * @property bluetoothReminderSwitch 通知开关
 * @property bpSwitch 血压开关 0 关闭 1开启
 * @property createTime 创建时间
 * @property createUserUid 创建用户
 * @property dbpMax 血压预警最大舒张
 * @property dbpMin 血压预警最小舒张
 * @property fenceSwitch 电子围栏开关  0关闭，1开启
 * @property heartMax 静心率预警最大值
 * @property heartMin 静心率预警最小值
 * @property heartRateSwitch 静心率开关 0 关闭 1开启
 * @property heartSwitch 心率开关 0 关闭 1开启
 * @property movementDistance 运动目标距离
 * @property movementDistanceSwitch 是否启用 运动目标距离     0：关闭     1：开启
 * @property restHeart 静心率测量模式 1:一直  0:指定时间段
 * @property restHeartMax 静心率预警最大值
 * @property restHeartMeasureMode 静心率测量模式 1:一直  0:指定时间段
 * @property restHeartMin 静心率预警最小值
 * @property restHeartSwitch 静心率开关 0 关闭 1开启
 * @property sbpMax 血压预警最大收缩
 * @property sbpMin 血压预警最小收缩
 * @property sedentarySwitch 久坐提醒开关 0关闭， 1开启
 * @property sleep 睡觉开关   0 关闭 1开启
 * @property sleepSwitch 睡觉开关   0 关闭 1开启
 * @property spo2Switch 血氧监测开关 0关闭，1开启
 * @property stepNumber 达标步数
 * @property stepNumberSwitch 是否启用 达标步数     0：关闭     1：开启
 * @property turnLightSwitch  抬腕亮屏开关 0关闭，1开启
 * @property twMax 体温预警最大值
 * @property twMin 体温预警最小值
 * @property twSwitch 体温开关 0关闭，1开启
 * @property uid 手环mac地址
 * @property updateTime 更新时间
 * @property updateUserUid 更新用户
 * @property version 默认为0 随着数据修改，每次 更新后此值+1
 */
data class YzUserConfig(
    var bluetoothReminderSwitch: Int,
    var bpSwitch: Int,
    var createTime: String,
    var createUserUid: String,
    var dbpMax: Int,
    var dbpMin: Int,
    var fenceSwitch: Int,
    var heartMax: Int,
    var heartMin: Int,
    var heartRateSwitch: Int,
    var heartSwitch: Int,
    var id: Int,
    var movementDistance: Int,
    var movementDistanceSwitch: Int,
    var restHeart: Int,
    var restHeartMax: Int,
    var restHeartMeasureMode: Int,
    var restHeartMin: Int,
    var restHeartSwitch: Int,
    var sbpMax: Int,
    var sbpMin: Int,
    var sedentarySwitch: Int,
    var sleep: Int,
    var sleepSwitch: Int,
    var spo2MeasureSwitch: Int,
    var stressMeasureSwitch: Int,
    var hwHealthSwitch: Int,
    var spo2Min: Int,
    var spo2Switch: Int,
    var stepNumber: Int,
    var stepNumberSwitch: Int,
    var turnLightSwitch: Int,
    var twMax: Double,
    var twMin: Int,
    var twSwitch: Int,
    val hrvSwitch: Int,
    var sleepHeartRateHigh: Int,
    var sleepHeartRateLow: Int,
    var sleepSpo2Low: Int,
    var uid: String,
    var updateTime: String,
    var updateUserUid: String,
    var version: Int
)
