package com.evrabex.health.network

import com.google.gson.JsonParseException
import rxhttp.wrapper.exception.ParseException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/** The message to show the user for a failed request. */
fun Throwable.getErrorMsg(): String = when (this) {
    is FailRequestException, is ParseException -> message ?: "请求失败"
    is SessionExpiredException -> "登录已失效，请重新登录"
    is NoResultException -> "暂无数据"
    is UnknownHostException, is ConnectException -> "网络不可用，请检查网络设置"
    is SocketTimeoutException -> "网络连接超时，请稍后再试"
    is JsonParseException -> "数据解析失败，请稍后再试"
    else -> message ?: toString()
}

/** The envelope's code of a failed request (401 for an expired session), -1 when there is none. */
fun Throwable.getErrorCode(): Int = when (this) {
    is FailRequestException -> code
    is SessionExpiredException -> 401
    is ParseException -> errorCode.toIntOrNull() ?: -1
    else -> -1
}
