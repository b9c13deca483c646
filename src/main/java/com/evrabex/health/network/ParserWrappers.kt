package com.evrabex.health.network

import rxhttp.wrapper.parse.Parser
import java.lang.reflect.Type

/** The parser of the `{code,msg,data}` envelope that yields data (see [ResultBodyDataParser]). */
object ParserWrappers {
    fun <T> wrapResultBodyDataParser(type: Type): Parser<T> = ResultBodyDataParser(type)
}
