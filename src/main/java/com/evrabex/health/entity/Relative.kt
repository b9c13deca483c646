/*
 * Holds a relative's profile in mutable, mostly nullable fields, with avatar getters that fall
 * back to a default drawable.
 */
package com.evrabex.health.entity

import app.drawable.Drawable

//亲属
data class Relative(
        /**
         * 亲属id
         */
        var familyUserId: String?,
        var nickName: String? = null,
        var userName: String? = null,
        var relation: String? = null,
        var avatar: String? = null,
        var wearState: Int? = null,
        var riskList: List<String>? = null) {

    /**
     * Both properties recompute the fallback on each read, so they track later changes to avatar.
     */
    val avatar_2: Any? get() = getAvatarOrDefault()
    val avatarUrl: Any? get() = getAvatarOrDefault()


    /**
     * An avatar that is null or empty yields Drawable.img_default_avatar; otherwise the avatar
     * string is returned, so the type is Any?.
     */
    fun getAvatarOrDefault(): Any? {
        return avatar?.isEmpty()?.let {
            if (it) {
                Drawable.img_default_avatar
            } else {
                avatar
            }
        } ?: Drawable.img_default_avatar

    }
}
