/*
 * Shows the store page in a web view. The view is created lazily through WebViewFactory on first
 * access. loadStorePage hands it, with the store route, to loadWebView inside the binding's
 * container.
 */
package com.evrabex.health.module.home

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evrabex.health.webx.BaseWebFragment
import com.evrabex.health.webx.BaseWebView
import com.evrabex.health.webx.WebViewFactory
import app.binding.ShopMallBinding

class StoreWebFragment : BaseWebFragment<ShopMallBinding>() {

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ShopMallBinding {
        return ShopMallBinding.inflate(inflater, container, false)
    }

    /**
     * The web view is built on first access, so it needs an attached fragment for requireContext.
     */
    val webViewLazy: Lazy<BaseWebView> = lazy {
        WebViewFactory.getInstance().createWebView(requireContext())
    }

    val webView: BaseWebView
        get() = webViewLazy.value


    /**
     * 加载商城页面
     */
    override fun loadStorePage() {
        loadWebView(webView, "/#/pagesD/store/index", binding.webViewContainer, null)
    }
}
