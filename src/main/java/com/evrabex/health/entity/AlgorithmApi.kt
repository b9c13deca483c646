/*
 * Mutable holder whose fields all start null: identifiers, a numeric type, and an untyped
 * measurement list.
 */
package com.evrabex.health.entity

class AlgorithmApi {
    var uid: String? = null
    var deviceUuid: String? = null
    var measureDataList: List<*>? = null
    var deviceModelDuid: String? = null
    var type: Int? = null
}
