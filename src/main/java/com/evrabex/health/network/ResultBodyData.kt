/*
 * Holds a single-object envelope. A missing code defaults to 200.
 */
package com.evrabex.health.network

class ResultBodyData<T> {
    var msg: String? = null
    var data: T? = null
    var code: Int = 200
}
