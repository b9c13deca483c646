package com.evrabex.health.webx

import android.content.Context

/** Makes the app's web views. */
object WebViewFactory {
    val instance @JvmName("instance") get() = this

    fun getInstance() = this

    fun createWebView(context: Context) = BaseWebView(context)

    fun getWebView(context: Context) = createWebView(context)
}
