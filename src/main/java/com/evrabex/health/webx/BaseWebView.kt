package com.evrabex.health.webx

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.evrabex.health.network.Api

/** The app's WebView: H5 paths ("/#/…") are loaded from [Api.Url.h5_URL]; it pauses and resumes with its owner. */
@SuppressLint("SetJavaScriptEnabled")
class BaseWebView(context: Context) : WebView(context), DefaultLifecycleObserver {
    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = WebViewClient()
    }

    fun setLifecycleOwner(owner: LifecycleOwner) = owner.lifecycle.addObserver(this)

    override fun loadUrl(url: String) = super.loadUrl(if (url.startsWith("/")) Api.Url.h5_URL + url else url)

    /** Calls the page's JavaScript function [name] with [arg]. */
    fun callJs(name: String, arg: String) = evaluateJavascript("$name('$arg')", null)

    fun callJsFunction(name: String, arg: String) = callJs(name, arg)

    override fun onResume(owner: LifecycleOwner) = onResume()

    override fun onPause(owner: LifecycleOwner) = onPause()
}
