package com.evrabex.health.entity

import app.drawable.Drawable
import app.drawable.StringRes
import com.evrabex.health.tools.ResourceUtils

/**
 * Mutating a var field changes equals and hashCode, breaking set or map lookups.
 */
data class RelativeDetail(
    val deviceInfo: PlatformSupportDevice?,
    val state: Int,//当前佩戴状态 0：从未佩戴，1：在线 2：离线
    val deviceDuid: String?,
    var isFollow: Int,
    val imei: String?,
    var careSwitch: Int,//是否被关怀
    var careStartTime: String?,//关怀开始时间
    var careEndTime: String?,//关怀结束时间
    val online: Int,//当前在线状态，0:离线，1：在线
    var uid: String,
    val token: String,
    var userName: String?,
    var nickName: String?,
    var relation: String?,
    var phone: String?,
    var email: String?,
    var emailCertTime: String?,
    var emailStatus: Int,
    var idCard: String?,
    var sex: Int,//0：女，1：男
    var birthday: String?,
    var age: Int,
    var avatar: String?,
    var wearState: Int?,//是否正在与手机/服务器通信 1：通信 2：断开连接
    var height: Double,//身高（cm）
    var weight: Double,//体重（kg)
    var m62: Double,
    var sleepTarget: Int,//睡眠目标
    var stepTarget: Int,//步数目标
    var calorieTarget: Int,//卡路里目标
    var distanceTarget: Int//距离目标
) {
    // Falls back to the default avatar resource when no avatar URL is set
    fun getAvatar_2(): Any? {
        // Empty strings fall back too; the result is either a resource or a string.
        return if (avatar.isNullOrEmpty()) Drawable.img_default_avatar else avatar
    }

    /**
     * Derived from wearState, not state or online, on every read.
     */
    val wearStateStr: String
        get() = if (wearState == 1) {
            ResourceUtils.getString(StringRes.online)
        } else if (wearState == 2) {
            ResourceUtils.getString(StringRes.offline)
        } else {
            // Null or any code besides 1 and 2 reads as no device.
            ResourceUtils.getString(StringRes.no_device)
        }
}
