/*
 * Holds an immutable binding between a main user and a relative, with default-avatar resolution.
 */
package com.evrabex.health.entity

import app.drawable.Drawable

data class RelativeBind(

        val avatar: String?,
        val mainUserId: String?,
        val familyUserId: String?,
        val userName: String?,
        val nickName: String?,
        val relation: String?


        ) {
    /**
     * A null or empty avatar yields the default drawable, otherwise the avatar string, so the
     * result is never null.
     */
    fun getAvatarOrDefault(): Any {
        return avatar?.isEmpty()?.let {
            if (it) {
                Drawable.img_default_avatar

            } else {
                avatar
            }
        } ?: Drawable.img_default_avatar

    }
}
