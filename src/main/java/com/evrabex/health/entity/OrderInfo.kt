/*
 * Immutable order record of nullable string identifiers and integer codes, compared field by field
 * through the generated data-class equality.
 */
package com.evrabex.health.entity

data class OrderInfo(
    val activationDuid: String?,
    val activationMethod: Int,
    val amount: Int,
    val createTime: String?,
    val createUserUid: String?,
    val duid: String?,
    val memberDuid: String?,
    val membershipDuid: String?,
    val orderId: String?,
    val paymentMethod: Int,
    val paymentUid: String?,
    val pid: Int,
    val processStatus: Int,
    val state: Int,
    val uid: String?,
    val version: Int
){
    /**
     * Returns createTime as stored, without formatting, and null when it is null.
     */
    fun getCreateTimeStr() : String?{
        return createTime
    }
}
