package com.evrabex.health.network

import com.evrabex.health.mmkv.UserSessionStore
import com.google.gson.Gson
import rxhttp.RxHttp
import rxhttp.wrapper.cache.CacheMode
import java.util.Locale

object Api {
    /** The backend and H5 hosts; the environment switch changes them. */
    object Url {
        var BASE_URL = "https://api.app.example/admin"
        var h5_URL = "https://m.app.example"
    }
}

object HttpKit {
    val currentLanguage: String get() = Locale.getDefault().language
    val currentCountry: String get() = Locale.getDefault().country
}

/** A request to the backend path url, carrying the logged-in user's token in `authorization`. */
private fun RxHttp.withSession(params: Map<String, *>, cacheMode: CacheMode): RxHttp {
    UserSessionStore.getCurrentUser()?.token?.let { addHeader("authorization", it) }
    return addAll(params).setCacheMode(cacheMode)
}

fun getRequest(
    url: String, params: Map<String, *>, cacheKey: Boolean = false, cacheValid: Boolean = false,
    cacheMode: CacheMode = CacheMode.ONLY_NETWORK
) = RxHttp.get(Api.Url.BASE_URL + url).withSession(params, cacheMode)

fun postRequest(
    url: String, params: Map<String, *>, cacheKey: Boolean = false, cacheValid: Boolean = false,
    cacheMode: CacheMode = CacheMode.ONLY_NETWORK
) = RxHttp.postJson(Api.Url.BASE_URL + url).withSession(params, cacheMode)

/** A POST whose JSON body is the fields of [body]. */
fun postRequest(
    url: String, body: Any, cacheKey: Boolean = false, cacheValid: Boolean = false,
    cacheMode: CacheMode = CacheMode.ONLY_NETWORK
) = RxHttp.postJson(Api.Url.BASE_URL + url).withSession(emptyMap<String, Any>(), cacheMode).addAll(Gson().toJson(body))

fun deleteRequest(url: String, params: Map<String, *>, cacheKey: Boolean = false) =
    RxHttp.deleteJson(Api.Url.BASE_URL + url).withSession(params, CacheMode.ONLY_NETWORK)
