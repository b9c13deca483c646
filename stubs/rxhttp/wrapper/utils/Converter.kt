/* Stand-in for RxHttp's rxhttp.wrapper.utils.convertTo (see rxhttp/RxHttp.kt): the JSON body read with Gson. */
package rxhttp.wrapper.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.Response
import java.lang.reflect.Type
import kotlin.reflect.KClass

/** The body read as rawType<types...>, e.g. ResultBodyData<User>; a primitive (Boolean's `boolean`) as its box. */
fun <R> Response.convertTo(rawType: Class<*>, vararg types: Type): R = Gson().fromJson(body!!.charStream(),
    TypeToken.getParameterized(rawType, *types.map { if (it is Class<*>) it.kotlin.javaObjectType else it }.toTypedArray()).type)

fun <R> Response.convertTo(rawType: KClass<*>, vararg types: Type): R = convertTo(rawType.java, *types)
