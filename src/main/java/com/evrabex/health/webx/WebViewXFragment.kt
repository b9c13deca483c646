package com.evrabex.health.webx

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.WebViewBinding

/** The web page of [WebViewXActivity]: arg1 = url (an H5 path or an absolute address). */
class WebViewXFragment : BaseWebFragment<WebViewBinding>() {
    private val webView by lazy { BaseWebView(requireContext()) }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = WebViewBinding.inflate(inflater, container, false)

    override fun initWebView() {
        attachWebView(webView, arguments?.getString("arg1").orEmpty(), binding.webViewContainer, null)
    }

    /** Goes back in the page's history; false when there is none. */
    fun handleBackPressed() = webView.canGoBack().also { if (it) webView.goBack() }
}
