/*
 * Holds a list response envelope. A body that omits code keeps the default of 200 and counts as
 * success.
 */
package com.evrabex.health.network

class ResultBodyArray<T> {
    var msg: String? = null
    var data: List<T>? = null
    var code: Int = 200
}
