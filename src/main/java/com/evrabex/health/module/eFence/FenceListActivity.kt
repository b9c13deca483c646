package com.evrabex.health.module.eFence

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import app.binding.FenceListBinding
import app.drawable.Layout
import app.drawable.StringRes
import app.drawable.ViewIds
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.evrabex.health.common.BaseFragment
import com.evrabex.health.common.navigateToFragment
import com.evrabex.health.entity.FSeriesFenceDetail
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.network.ResultBodyArrayParser
import com.evrabex.health.network.execute
import com.evrabex.health.network.getErrorMsg
import com.evrabex.health.network.getRequest
import rxhttp.toAwait
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * 电子围栏列表（由 FenceSettingActivity 作为 Fragment 加载），点击进入围栏详情；详情中修改或删除后刷新
 */
class FenceListActivity : BaseFragment<FenceListBinding>() {
    private val uid by lazy { arguments?.getString("arg1") ?: UserSessionStore.currentUser?.uid }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FenceListBinding.inflate(inflater, container, false)

    override fun onInitParams() {
        setTitle(StringRes.electric_fence)
        binding.recyclerView.setup {
            addType<FSeriesFenceDetail>(Layout.item_rv_f_series_fence)
            onBind {
                findView<TextView>(ViewIds.fenceName).text = getModel<FSeriesFenceDetail>().name
            }
            onClick(ViewIds.fenceItemLayout) {
                navigateToFragment<ElectricFenceFragment>(
                    this@FenceListActivity,
                    bundleOf("arg1" to uid, "arg2" to getModel<FSeriesFenceDetail>())
                )
            }
        }
        setFragmentResultListener("fence_action") { _, _ -> loadFences() }
    }

    override fun onInitData() {
        binding.loadView.showLoading()
        loadFences()
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun loadFences() {
        lifecycleScope.execute({
            val fences = getRequest("/geography/fence/list", hashMapOf("familyUserId" to uid))
                .toAwait(ResultBodyArrayParser<FSeriesFenceDetail>(typeOf<FSeriesFenceDetail>().javaType)).await()
            binding.recyclerView.models = fences
            if (fences.isEmpty()) binding.loadView.showNoData() else binding.loadView.showEnd()
        }, { binding.loadView.showLoadFail(it.getErrorMsg()) })
    }
}
