package com.evrabex.health.network

import androidx.lifecycle.LifecycleCoroutineScope
import com.evrabex.health.App
import com.evrabex.health.common.CommonApp
import com.evrabex.health.tools.Logger
import com.evrabex.health.tools.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

fun LifecycleCoroutineScope.execute(
    block: suspend CoroutineScope.() -> Unit,
    onError: ((throwable: Throwable) -> Unit)? = null,
    onStart: (() -> Unit)? = null,
    onFinally: (() -> Unit)? = null
): Job = launch {
    try {
        onStart?.invoke()
        block()
    } catch (e: Throwable) {
        // Session expired: notify and log the user out
        if (e is SessionExpiredException) {
            ToastUtils.show(e.getErrorMsg())
            e.printStackTrace()
            (CommonApp.getInstance() as App).logout()
            return@launch
        }
        if (onError != null) {
            try {
                onError.invoke(e)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        } else {
            if (isActive) {
                ToastUtils.show(e.getErrorMsg())
            }
            Logger.d(javaClass.simpleName, e.getErrorMsg(), true)
            e.printStackTrace()
        }
    } finally {
        onFinally?.invoke()
    }
}

fun LifecycleCoroutineScope.launchX(
    block: suspend CoroutineScope.() -> Unit
): Job = launch {
    try {
        block()
    } catch (e: Throwable) {
        // Session expired: notify and log the user out
        if (e is SessionExpiredException) {
            ToastUtils.show(e.getErrorMsg())
            e.printStackTrace()
            Logger.d(javaClass.simpleName, e.getErrorMsg(), true)
            (CommonApp.getInstance() as App).logout()
            return@launch
        }
        if (isActive) {
            ToastUtils.show(e.getErrorMsg())
        }
        e.printStackTrace()
    }
}
