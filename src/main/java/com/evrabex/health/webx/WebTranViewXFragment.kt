package com.evrabex.health.webx

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.WebTranViewBinding

/** The web page of [WebViewXActivity] under a transparent bar: arg1 = url, arg2 = title. */
class WebTranViewXFragment : BaseWebFragment<WebTranViewBinding>() {
    private val webView by lazy { BaseWebView(requireContext()) }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = WebTranViewBinding.inflate(inflater, container, false)

    override fun initWebView() {
        binding.appTitleView.text = arguments?.getString("arg2")
        binding.appBackIcon.setOnClickListener { backDispatcher.onBackPressed() }
        attachWebView(webView, arguments?.getString("arg1").orEmpty(), binding.webViewContainer, null)
    }
}
