/*
 * Launches coroutine work on a lifecycle scope with shared error handling. Both execute overloads
 * end in the extension execute, which runs a start hook, then the block, then a finally hook.
 * launchX does the same without hooks. A SessionExpiredException from the block, which the
 * ResultBody parsers raise for code 401, shows a toast and calls App.logout instead of reaching
 * onError. Other errors go to onError if one is given, and otherwise to a toast and a log. Each
 * function returns the launched Job.
 */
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
    onFinally: (() -> Unit)? = null,
    showLoading: (() -> Unit)? = null,
    hideLoading: (() -> Unit)? = null,
    onCompletion: (() -> Unit)? = null
): Job = launch {
    // Aliases collapse here, so passing only showLoading and hideLoading runs showLoading before
    // the block and hideLoading in finally.
    val onStart = onStart ?: showLoading
    val onFinally = onFinally ?: hideLoading ?: onCompletion
    try {
        onStart?.invoke()
        block()
    } catch (e: Throwable) {
        // Session expired: notify and log the user out
        if (e is SessionExpiredException) {
            ToastUtils.show(e.getErrorMsg())
            e.printStackTrace()
            (CommonApp.getInstance() as App).logout()
            // The return still passes through finally, so onFinally runs after logout, but onError
            // is skipped.
            return@launch
        }
        // onError receives every other Throwable, including a cancellation, and an exception it
        // throws itself is only printed.
        if (onError != null) {
            try {
                onError.invoke(e)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        } else {
            // After cancellation isActive is false, so no toast appears, but the error is still
            // logged.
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

/** execute with the scope first; the names after onFinally are other callers' names for the same parts. */
fun execute(
    scope: LifecycleCoroutineScope,
    block: (suspend CoroutineScope.() -> Unit)? = null,
    onError: ((throwable: Throwable) -> Unit)? = null,
    onStart: (() -> Unit)? = null,
    onFinally: (() -> Unit)? = null,
    execute: (suspend CoroutineScope.() -> Unit)? = null,
    undo: ((throwable: Throwable) -> Unit)? = null,
    start: (() -> Unit)? = null,
    loading: (() -> Unit)? = null,
    loadingContext: (() -> Unit)? = null,
    showLoading: (() -> Unit)? = null,
    finish: (() -> Unit)? = null,
    completion: (() -> Unit)? = null,
    hideLoading: (() -> Unit)? = null,
    `finally`: (() -> Unit)? = null
): Job = scope.execute(
    block ?: execute!!, onError ?: undo, onStart ?: start ?: loading ?: loadingContext ?: showLoading,
    onFinally ?: finish ?: completion ?: hideLoading ?: `finally`
)

/**
 * The JvmName keeps this top-level launchX distinct from the extension of the same name when
 * called from Java.
 */
@JvmName("launchXIn")
fun launchX(scope: LifecycleCoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = scope.launchX(block)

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
        // As in execute, a toast is shown only while the coroutine is still active.
        if (isActive) {
            ToastUtils.show(e.getErrorMsg())
        }
        e.printStackTrace()
    }
}
