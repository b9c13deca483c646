/*
 * Mutable record of three Ints, five nullable Strings and a sosFlag that defaults to false.
 */
package com.evrabex.health.entity

data class FSeriesWhiteListContact(
    var state: Int,
    var delete_state: Int,
    var delete_request: Int,
    var delete_month: String?,
    var iccid: String?,
    var msisdn: String?,
    var whitenumber: String?,
    var remark: String?,
    var sosFlag: Boolean = false
)
