/* Stand-in for RxHttp's parsers, rxhttp.wrapper.parse (see rxhttp/RxHttp.kt). */
package rxhttp.wrapper.parse

import okhttp3.Response
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

fun interface Parser<T> {
    fun onParse(response: Response): T
}

/** A parser of a generic type: types are its type arguments, given or read from the subclass. */
abstract class TypeParser<T> : Parser<T> {
    protected val types: Array<Type>

    protected constructor() {
        types = arrayOf((javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0])
    }

    constructor(type: Type) {
        types = arrayOf(type)
    }
}
