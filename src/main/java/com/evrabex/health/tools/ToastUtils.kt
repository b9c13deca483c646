package com.evrabex.health.tools

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.evrabex.health.common.CommonApp

/** Short toasts of a string resource id or of a text (empty texts are not shown), on the main thread. */
object ToastUtils {
    fun show(message: Any?) {
        val context = CommonApp.getInstance()
        val text = if (message is Int) context.getString(message) else message?.toString()
        if (text.isNullOrEmpty()) return
        val toast = Runnable { Toast.makeText(context, text, Toast.LENGTH_SHORT).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) toast.run() else Handler(Looper.getMainLooper()).post(toast)
    }

    fun showShort(message: Any?) = show(message)
    fun showToast(message: Any?) = show(message)
    fun showText(message: Any?) = show(message)
    fun showToastText(message: Any?) = show(message)
    fun showMessage(message: Any?) = show(message)
    fun showResource(message: Any?) = show(message)
    fun toast(message: Any?) = show(message)
    fun showSuccess(message: Any?) = show(message)
    fun showSuccessToast(message: Any?) = show(message)
    fun showWarning(message: Any?) = show(message)
    fun showError(message: Any?) = show(message)
    fun showFailure(message: Any?) = show(message)
}

fun showToast(message: Any?) = ToastUtils.show(message)
fun Int.showToast() = ToastUtils.show(this)
fun String.showToast() = ToastUtils.show(this)
fun Int.showErrorToast() = ToastUtils.showError(this)
