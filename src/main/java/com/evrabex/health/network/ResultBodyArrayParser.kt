/*
 * Turns a ResultBodyArray into its list.
 */
package com.evrabex.health.network

import rxhttp.wrapper.annotation.Parser
import rxhttp.wrapper.parse.TypeParser
import rxhttp.wrapper.utils.convertTo
import okhttp3.Response
import java.lang.reflect.Type

@Parser(name = "ResultArray")
open class ResultBodyArrayParser<T> : TypeParser<List<T>> {

    constructor() : super()

    constructor(type: Type) : super(type)

    override fun onParse(response: Response): List<T> {
        val data: ResultBodyArray<T> = response.convertTo(ResultBodyArray::class.java, *types)
        val list: List<T>? = data.data
        // Code 200 with a null list returns an empty list rather than failing. Code 401 raises
        // SessionExpiredException, which the launch helpers turn into logout. Any other code
        // raises FailRequestException with the code and msg.
        return when (data.code) {
            200 -> list ?: ArrayList<T>()
            401 -> throw SessionExpiredException()
            else -> throw FailRequestException(data.code, data.msg)
        }
    }
}
