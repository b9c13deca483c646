/*
 * Holds a related user's profile and VIP state; VIP type, effective date and imei are nullable.
 */
package com.evrabex.health.entity

data class RelationVipEntity(

    val uid: String,
    val avatar: String?,
    val relation: String,
    val nickName: String,
    val userName: String?,
    val vipState: Int,

    val vipType: Int?,
    val effectiveDate: Long?,
    val imei: String?

)
