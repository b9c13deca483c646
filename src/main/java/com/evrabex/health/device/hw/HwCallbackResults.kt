/*
 * Maps a wearable SDK callback result code to a success flag and a readable message, logs the
 * outcome and returns both as a pair. Codes 0, 100000, 200000 and 300000 count as success, and
 * every other code, including unlisted ones, counts as failure.
 */
package com.evrabex.health.device.hw

import com.evrabex.health.tools.Logger

/**
 * 处理回调: logAndBuildResult
 */
fun logAndBuildResult(
    code: Int,
    data: Any?,
    logTips: String = "",
    logTips2: String = "",
    setOn: Boolean = true,
    tag: String = "CallbackLog hw",
): Pair<Boolean, String> {
    // For example, code 9001 yields false with the timeout message, and code 5 falls through to
    // the else branch and yields false.
    val (status, msg) = when (code) {
        0 -> true to "调用成功"
        1 -> false to "调用失败 -没有安装穿戴服务或者未启动或者无接口调用权限"
        2 -> false to "参数异常"
        4 -> false to "API调用异常 -没有安装穿戴服务或者未启动"
        1001 -> false to "隐私权限校验异常 -用户未授权，需要提醒用户打开相关权限"
        1002 -> false to "API作用域异常"
        1003 -> false to "不支持相关功能"
        1004 -> false to "超出限制范围 -参数或者内容超出限制"
        9000 -> false to "无数据"
        9001 -> false to "Timeout -超时导致失败"
        9002 -> false to "解析异常 -参数解析异常或者数据解析异常"
        9003 -> false to "系统繁忙 -可能系统正常响应当前事务或者其他事务，处于繁忙中，请稍后再试或者先解除当前操作等等"
        9999 -> false to "传输异常 -由于程序异常导致binder传输失败"
        100000 -> true to "成功,返回数据"
        200000 -> true to "成功,返回数据"
        115001 -> false to "参数为空/数据非法"
        300000 -> true to "文件发送进度"
        else -> false to "其他异常情况"
    }
    // Successes are logged through Logger.l and failures through Logger.d with logTips2 added, and
    // setOn is passed to both.
    if (status) {
        Logger.l(tag, "回调 $logTips ←|→  code:$code msg:$msg data:$data", setOn)
    } else {
        Logger.d(tag, "回调 $logTips ←|→  code:$code msg:$msg data:$data logTips2:$logTips2", setOn)
    }
    return status to msg
}
