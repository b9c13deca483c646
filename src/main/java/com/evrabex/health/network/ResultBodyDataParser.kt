/*
 * Unwraps ResultBodyData to its data and maps codes to exceptions.
 */
package com.evrabex.health.network

import rxhttp.wrapper.annotation.Parser
import rxhttp.wrapper.parse.TypeParser
import rxhttp.wrapper.utils.convertTo
import okhttp3.Response
import java.lang.reflect.Type

@Parser(name = "ResultData")
open class ResultBodyDataParser<T> : TypeParser<T> {
    constructor() : super()
    constructor(type: Type) : super(type)

    override fun onParse(response: Response): T {
        val data: ResultBodyData<T> = response.convertTo(ResultBodyData::class.java, *types)
        val t = data.data
        when (data.code) {
            // A 200 response with null data throws NoResultException, so callers never receive
            // null.
            200 -> return t ?: throw NoResultException()
            401 -> throw SessionExpiredException()
            else -> throw FailRequestException(data.code, data.msg)
        }
    }
}
