/*
 * Shows a web page in a web view that is created lazily, with a native status header, a
 * pull-to-refresh layout and a scroll container around it. `initWebView` loads the page route into
 * the container and gives the header the fragment's lifecycle scope. After that, the header's user
 * info and health data are reloaded on every resume and on each pull-to-refresh. Whenever the user
 * id changes, the page is asked to run its `refreshApi` JavaScript function.
 */
package com.evrabex.health.module.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.binding.HealthFragmentBinding
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.network.execute
import com.evrabex.health.network.launchX
import com.evrabex.health.webx.BaseWebFragment
import com.evrabex.health.webx.BaseWebView
import com.evrabex.health.webx.WebViewFactory
import com.evrabex.health.webx.WebViewXActivity

class HealthFragment : BaseWebFragment<HealthFragmentBinding>() {

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): HealthFragmentBinding {
        return HealthFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * The factory runs on the first read of `webView` and needs `requireContext()`, so the first
     * access must happen while the fragment is attached.
     */
    private val webViewLazy = lazy {
        WebViewFactory.getInstance().createWebView(requireContext())
    }

    private val webView: BaseWebView by webViewLazy

    override fun initWebView() {
        loadWebView(
            webView, "/#/pagesD/health/index",
            binding.webViewContainer,
            binding.nestedScrollView
        )
        binding.headStatusLayout.lifecycle = lifecycleScope
    }

    override fun bindListeners() {
        // Once the observer becomes active, LiveData also delivers its current value, so
        // `refreshApi` can run on start as well as on each later user id change.
        UserSessionStore.getUserIdLiveData().observe(this) {
            webView.callJsFunction("refreshApi", "")
        }

        binding.headStatusLayout.setOnClickListener {
            WebViewXActivity.start(requireContext())

        }

        binding.refreshLayout.setOnRefreshListener {
            loadUserStatus()
        }
    }


    override fun onResume() {
        super.onResume()
        lifecycleScope.launchX {
            binding.headStatusLayout.loadUserInfo()
            binding.headStatusLayout.loadHealthData()
        }
    }

    private fun loadUserStatus() {
        // The `onFinally` callback is what turns the refresh spinner off again after the header
        // reloads.
        execute(lifecycleScope, {

            binding.headStatusLayout.loadUserInfo()
            binding.headStatusLayout.loadHealthData()


        }, null, {}, onFinally = {
            binding.refreshLayout.isRefreshing = false
        })
    }
}
