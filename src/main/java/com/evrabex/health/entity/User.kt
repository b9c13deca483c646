package com.evrabex.health.entity

import app.drawable.Drawable
import app.drawable.StringRes
import com.evrabex.health.tools.ResourceUtils

/** The logged-in user as the backend returns it (login, register, family/getFmBasic). */
data class User(
    var uid: String? = null,
    var phone: String? = null,
    var nickName: String? = null,
    var userName: String? = null,
    var avatar: String? = null,
    var sex: Int? = null,//0：女，1：男
    var birthday: String? = null,
    var age: Int? = null,
    var height: Double? = null,//身高（cm）
    var weight: Double? = null,//体重（kg)
    var m62: Double? = null,
    var sleepTarget: Int? = null,
    var stepTarget: Int? = null,
    var calorieTarget: Int? = null,
    var distanceTarget: Int? = null,
    var isInfoFinish: Boolean = false,
    var token: String? = null
) {
    // Falls back to the default avatar resource when no avatar URL is set
    val avatar_2: Any? get() = if (avatar.isNullOrEmpty()) Drawable.img_default_avatar else avatar
    val avatarUrl: Any? get() = avatar_2

    val sexStr: String
        get() = when (sex) {
            0 -> ResourceUtils.getString(StringRes.female)
            1 -> ResourceUtils.getString(StringRes.male)
            else -> ""
        }

    val ageF: Float get() = (age ?: 0).toFloat()

    /** Takes the profile of a newer copy of this user (the uid and the session token stay). */
    fun updateInfo(user: User) {
        phone = user.phone
        nickName = user.nickName
        userName = user.userName
        avatar = user.avatar
        sex = user.sex
        birthday = user.birthday
        age = user.age
        height = user.height
        weight = user.weight
        m62 = user.m62
        sleepTarget = user.sleepTarget
        stepTarget = user.stepTarget
        calorieTarget = user.calorieTarget
        distanceTarget = user.distanceTarget
        isInfoFinish = user.isInfoFinish
    }
}
