/*
 * Shows a home screen with a header status area above an embedded web page that comes from a
 * shared web view factory. On every resume and on each pull-to-refresh, device data loads before
 * the header's user and health info. A change in the logged-in user asks the page to refresh
 * through a JavaScript call.
 */
package com.evrabex.health.module.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.binding.FragmentHomeBinding
import com.evrabex.health.mmkv.DeviceRepository
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.network.execute
import com.evrabex.health.network.launchX
import com.evrabex.health.webx.BaseWebFragment
import com.evrabex.health.webx.WebViewFactory
import com.evrabex.health.webx.WebViewXActivity

class HomeFragment : BaseWebFragment<FragmentHomeBinding>() {
    /**
     * Created on first use, which must happen while the fragment is attached, since requireContext
     * throws otherwise.
     */
    private val webView by lazy { WebViewFactory.instance.getWebView(requireContext()) }
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentHomeBinding =
        FragmentHomeBinding.inflate(inflater, container, false)

    private fun loadData() {
        lifecycleScope.execute({
            // 先加载设备数据
            DeviceRepository.loadDevices()
            // 加载头部信息
            binding.headStatusLayout.apply {
                loadUserInfo()
                loadHealthData()
            }
        }, null, {}, {
            binding.swipeRefresh.isRefreshing = false
        })
    }

    override fun bindListeners() {
        //监听用户登录
        UserSessionStore.getUserIdLiveData().observe(this) {
            // The user id value is ignored, so any emission triggers refreshApi, including the
            // current value delivered when observing starts, if one is set.
            webView.callJs("refreshApi", "")
        }

        binding.headStatusLayout.setOnClickListener {
            WebViewXActivity.start(requireContext())
        }
        //下拉刷新
        binding.swipeRefresh.setOnRefreshListener {
            loadData()
        }
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launchX {
            // Devices load before the header info, in the same order as loadData.
            DeviceRepository.loadDevices()
            // 加载头部信息
            binding.headStatusLayout.apply {
                loadUserInfo()
                loadHealthData()
            }
        }
    }


    override fun initWebView() {
        attachWebView(webView, "/#/pagesD/home/index", binding.webViewContainer, binding.emptyView)
        // Hands the header this fragment's coroutine scope.
        binding.headStatusLayout.lifecycle = lifecycleScope
    }
}
