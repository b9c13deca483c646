/*
 * Holds a reply's status code, message and data, with code defaulting to 200.
 */
package com.evrabex.health.network

class BaseResponse<T : Any> {

  var code: Int = 200
  var msg: String? = null
  var data: T? = null

}
