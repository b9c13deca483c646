/*
 * Carries a WeChat payment order from the server and turns it into the SDK's PayReq for starting
 * payment.
 */
package com.evrabex.health.entity

import com.tencent.mm.opensdk.modelpay.PayReq

data class WeChatPayOrder(
    val partnerId: String,
    val prepayId: String,
    val packageValue: String,
    val nonceStr: String,
    val timestamp: Long,
    val sign: String,
    val appid: String,
    val orderId: String
) {
    /**
     * orderId is not copied into the request; only the seven payment fields are set.
     */
    fun toPayReq(): PayReq {
        val payReq = PayReq()
        payReq.appId = appid
        payReq.partnerId = partnerId
        payReq.prepayId = prepayId
        payReq.packageValue = packageValue
        payReq.nonceStr = nonceStr
        // PayReq takes the timestamp as a string, so the Long becomes its decimal text.
        payReq.timeStamp = timestamp.toString()
        payReq.sign = sign
        return payReq
    }
}
