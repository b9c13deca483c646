/*
 * Returns the whole ResultBodyData envelope rather than just its data, so on code 200 the data may
 * still be null.
 */
package com.evrabex.health.network

import rxhttp.wrapper.annotation.Parser
import rxhttp.wrapper.parse.TypeParser
import rxhttp.wrapper.utils.convertTo
import okhttp3.Response
import java.lang.reflect.Type

@Parser(name = "ResultBody")
open class ResultBodyParser<T> : TypeParser<ResultBodyData<T>> {
    constructor() : super()
    constructor(type: Type) : super(type)

    override fun onParse(response: Response): ResultBodyData<T> {
        val data: ResultBodyData<T> = response.convertTo(ResultBodyData::class.java, *types)
        // FailRequestException is raised first for any code other than 200 and 401. Code 401 is
        // then handled as session expiry.
        if (data.code != 200 && data.code != 401) {
            throw FailRequestException(data.code, data.msg)
        }
        if (data.code == 401) {
            throw SessionExpiredException()
        }
        return data
    }
}
