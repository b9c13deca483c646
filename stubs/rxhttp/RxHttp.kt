/*
 * Stand-in for RxHttp (com.github.liujingxing.rxhttp:rxhttp and its generated RxHttp class), which is
 * not served here: the request object the app builds (GET with query parameters, POST/DELETE with a
 * JSON body, headers, cache mode), run for real over OkHttp, with the coroutine calls the app makes
 * (toAwait, await, tryAwait, async) and the response cache (REQUEST_NETWORK_FAILED_READ_CACHE).
 */
package rxhttp

import java.util.concurrent.TimeUnit
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import rxhttp.wrapper.CallFactory
import rxhttp.wrapper.cache.CacheMode
import rxhttp.wrapper.coroutines.Await
import rxhttp.wrapper.parse.Parser
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

private val JSON = "application/json; charset=utf-8".toMediaType()

/** One request: GET sends its parameters as the query, POST and DELETE as a JSON object body. */
class RxHttp private constructor(private val method: String, private val url: String) : CallFactory {
    private val params = JsonObject()
    private var body: JsonElement? = null
    private val headers = Headers.Builder()
    private var cacheMode = CacheMode.ONLY_NETWORK

    fun addAll(map: Map<String, *>) = apply { map.forEach { (k, v) -> if (v != null) params.add(k, Gson().toJsonTree(v)) } }

    /** Adds the members of a JSON object given as text; any other JSON value is sent as the whole body. */
    fun addAll(jsonObject: String) = apply {
        val json = Gson().fromJson(jsonObject, JsonElement::class.java)
        if (json.isJsonObject) json.asJsonObject.entrySet().forEach { params.add(it.key, it.value) } else body = json
    }

    fun addHeader(name: String, value: String) = apply { headers.add(name, value) }

    fun removeAllHeader(name: String) = apply { headers.removeAll(name) }

    fun setCacheMode(mode: CacheMode) = apply { cacheMode = mode }

    /** RxHttp runs a global parameter hook unless this is off; this stand-in has no such hook. */
    fun setAssemblyEnabled(enabled: Boolean) = this

    private fun request(): Request {
        val builder = Request.Builder().headers(headers.build())
        if (method == "GET") {
            val u = url.toHttpUrl().newBuilder()
            params.entrySet().forEach { (k, v) -> u.addQueryParameter(k, if (v.isJsonPrimitive) v.asString else v.toString()) }
            return builder.url(u.build()).get().build()
        }
        return builder.url(url).method(method, (body ?: params).toString().toRequestBody(JSON)).build()
    }

    private val timeouts = LongArray(3)

    fun connectTimeout(millis: Long) = apply { timeouts[0] = millis }

    fun readTimeout(millis: Long) = apply { timeouts[1] = millis }

    fun writeTimeout(millis: Long) = apply { timeouts[2] = millis }

    override fun newCall(): Call = RxHttpPlugins.client.newBuilder().apply {
        if (timeouts[0] > 0) connectTimeout(timeouts[0], TimeUnit.MILLISECONDS)
        if (timeouts[1] > 0) readTimeout(timeouts[1], TimeUnit.MILLISECONDS)
        if (timeouts[2] > 0) writeTimeout(timeouts[2], TimeUnit.MILLISECONDS)
    }.build().newCall(request())

    internal fun cacheKey() = "$method $url ${body ?: params}"

    internal fun cacheMode() = cacheMode

    companion object {
        @JvmStatic fun get(url: String) = RxHttp("GET", url)
        @JvmStatic fun postJson(url: String) = RxHttp("POST", url)
        @JvmStatic fun deleteJson(url: String) = RxHttp("DELETE", url)
    }
}

object RxHttpPlugins {
    internal val client = OkHttpClient()
    private val cache = Cache()

    @JvmStatic fun getCache() = cache

    /** Response bodies kept for the cache modes, by request. */
    class Cache internal constructor() {
        internal val bodies = ConcurrentHashMap<String, ByteArray>()
        fun removeAll() = bodies.clear()
    }
}

fun <T> CallFactory.toAwait(parser: Parser<T>): Await<T> = object : Await<T> {
    override suspend fun await(): T = suspendCancellableCoroutine { cont ->
        val call = newCall()
        val http = this@toAwait as? RxHttp
        val cached = http?.takeIf { it.cacheMode() == CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE }
        cont.invokeOnCancellation { call.cancel() }
        fun parse(response: Response) = try {
            cont.resume(response.use { parser.onParse(it) })
        } catch (e: Throwable) {
            cont.resumeWithException(e)
        }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                val body = cached?.let { RxHttpPlugins.getCache().bodies[it.cacheKey()] }
                    ?: return cont.resumeWithException(e)
                parse(Response.Builder().request(call.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(body.toResponseBody(JSON)).build())
            }

            override fun onResponse(call: Call, response: Response) {
                if (cached == null || !response.isSuccessful) return parse(response)
                val body = response.use { it.body!!.bytes() }
                RxHttpPlugins.getCache().bodies[cached.cacheKey()] = body
                parse(response.newBuilder().body(body.toResponseBody(response.body?.contentType())).build())
            }
        })
    }
}

suspend fun <T> Await<T>.tryAwait(onCatch: ((Throwable) -> Unit)? = null): T? = try {
    await()
} catch (e: Throwable) {
    onCatch?.invoke(e)
    null
}

suspend fun <T> Deferred<T>.tryAwait(onCatch: ((Throwable) -> Unit)? = null): T? = try {
    await()
} catch (e: Throwable) {
    onCatch?.invoke(e)
    null
}

/** Starts the request in scope without tying its failure to the scope's job, as RxHttp does. */
fun <T> Await<T>.async(scope: CoroutineScope): Deferred<T> = scope.async(SupervisorJob()) { await() }
