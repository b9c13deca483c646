/*
 * Unwraps a BaseResponse and returns its data only when the code is 200 and the data is non-null.
 * Any other case, 401 included, becomes a ParseException carrying the code as text and msg.
 */
package com.evrabex.health.network

import rxhttp.wrapper.annotation.Parser
import rxhttp.wrapper.exception.ParseException
import rxhttp.wrapper.parse.TypeParser
import rxhttp.wrapper.utils.convertTo
import okhttp3.Response
import java.lang.reflect.Type

@Parser(name = "Response")
open class ResponseParser<T : Any> : TypeParser<T> {
    constructor() : super()
    constructor(type: Type) : super(type)

    override fun onParse(response: Response): T {
        // The spread types supply T, so the envelope is built as BaseResponse<T>.
        val data: BaseResponse<T> = response.convertTo(BaseResponse::class, *types)
        val t = data.data
        return if (data.code == 200 && null != t) {
            t
        } else {
            throw ParseException(data.code.toString(), data.msg, response)
        }
    }
}
