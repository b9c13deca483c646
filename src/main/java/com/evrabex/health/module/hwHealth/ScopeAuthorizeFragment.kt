/*
 * Shows the user which health-data scopes they have authorized and lets them start authorization.
 * The scope list is bound in setupScopeList, and onInitData refills scopeContents from the status
 * request and refreshes the adapter. onInitData also switches the description, button and cancel
 * link according to the returned status code. The authorize button fetches an authorization URL
 * for the current uid and opens it in WebViewXActivity.
 */
package com.evrabex.health.module.hwHealth

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope

import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.setup
import com.evrabex.health.R
import com.evrabex.health.common.BaseFragment
import app.binding.EntranceBinding as ItemRvFunctionEntranceBinding
import app.binding.ScopeAuthorizeBinding
import com.evrabex.health.entity.HealthKitAuthStatus
import com.evrabex.health.entity.ScopeContent
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.network.execute
import com.evrabex.health.network.getRequest
import com.evrabex.health.tools.ColorUtils
import com.evrabex.health.tools.ToastUtils
import com.evrabex.health.tools.gone
import com.evrabex.health.tools.hide
import com.evrabex.health.tools.show
import com.evrabex.health.webx.WebViewXActivity

import kotlin.reflect.javaType
import kotlin.reflect.typeOf

import com.evrabex.health.network.ParserWrappers as ResultParsers

import rxhttp.toAwait
import rxhttp.tryAwait

class ScopeAuthorizeFragment : BaseFragment<ScopeAuthorizeBinding>() {
    /**
     * Only ever read in the check at the end of onInitData.
     */
    private var shown = false
    private var loadedOnce = false

    /**
     * 权限项数据列表
     */
    private val scopeContents = mutableListOf<ScopeContent>()

    /**
     * The root is inflated without attaching, so the fragment framework can attach it later.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ScopeAuthorizeBinding {
        return ScopeAuthorizeBinding.inflate(inflater, container, false)
    }

    /**
     * 权限项列表
     */
    private fun setupScopeList() {
        // This setup must have run before onInitData calls bindingAdapter.notifyDataSetChanged(),
        // because bindingAdapter comes from this setup.
        binding.scopeList.setup {
            addType<ScopeContent>(R.layout.item_rv_function_entrance)
            onBind {
                val item = getModel<ScopeContent>()
                val v = getBinding<ItemRvFunctionEntranceBinding>()

                v.entranceIcon.hide()
                v.entranceName.text = item.scopeName
                // Only status 1 counts as authorized. Any other value, including 0, is shown with
                // the unauthorized text and the text_3 colour.
                val authorized = item.status == 1
                v.entranceDesc.setText(
                    if (authorized) R.string.be_authorized else R.string.unauthorized
                )
                v.entranceDesc.setTextColor(
                    ColorUtils.getColor(
                        requireContext(),
                        if (authorized) R.color.label_normal else R.color.text_3
                    )
                )
                v.entranceArrow.hide()
            }
        }.models = scopeContents
    }

    override fun onInitParams() {
        // 权限项列表
        setupScopeList()
    }

    override fun onInitListener() {
        with(binding) {
            authorizeButton.setOnClickListener {
                // Loading is shown before the URL request starts and dismissed once it finishes. A
                // null uid is still sent in the request map.
                lifecycleScope.execute({
                    val url = getRequest("/ysy-healthKit/getHealthKitAuthorUrl", mapOf("uid" to UserSessionStore.getUser()?.uid))
                        .toAwait(ResultParsers.wrapResultBodyDataParser<String>(typeOf<String>().javaType)).await()
                    WebViewXActivity.open(requireContext(), url)
                }, null, {
                    showLoading(R.string.loading)
                }, {
                    dismissLoading()
                })
            }
            // Cancelling goes through the back dispatcher, so it behaves like a system back press.
            cancelAuthorize.setOnClickListener { backDispatcher.onBackPressed() }
        }
    }

    override fun onInitData() {
        lifecycleScope.execute({
            // If there is no user or no uid, the block returns before any request or UI change,
            // and the list keeps its previous contents.
            val user = UserSessionStore.getUser() ?: return@execute
            val uid = user.uid ?: return@execute
            // tryAwait yields null when the request or parsing fails, and that case leads to the
            // status == null branch below.
            val status = getRequest("/ysy-healthKit/getAuthorizeStatus", mapOf("uid" to uid))
                .toAwait(
                    ResultParsers.wrapResultBodyDataParser<HealthKitAuthStatus>(
                        typeOf<HealthKitAuthStatus>().javaType
                    )
                )
                .tryAwait()

            // 更新权限列表数据
            val scopeList = status?.scopeList
            // sortByDescending is stable, so status 1 items move ahead of status 0 items and keep
            // their relative order, e.g. [0,1,0] becomes [1,0,0].
            if (scopeList != null && scopeList.size > 1) {
                scopeList.sortByDescending { it.status } // 已授权的排在前面
            }
            scopeContents.clear()

            // A null scope list leaves the list empty, so the adapter shows nothing.
            scopeContents.addAll(scopeList ?: mutableListOf())
            binding.scopeList.bindingAdapter.notifyDataSetChanged()

            // A failed request falls back to the unauthorized layout, so the user can still start
            // authorization, and a toast explains the failure.
            if (status == null) {
                binding.scopeList.hide()
                binding.descText.setText(R.string.data_type_desc)
                binding.authorizeButton.isEnabled = true
                binding.cancelAuthorize.gone()
                binding.authorizeButton.setText(R.string.to_authorized)
                ToastUtils.show(R.string.read_authorized_status_failed)
            } else {
                when (status.status) {
                    // Codes 6 and 7 disable the button and only change the description text. The
                    // list is shown only when it has items.
                    6 -> {
                        // 显示权限列表
                        binding.scopeList.visibility =
                            if (!scopeList.isNullOrEmpty()) View.VISIBLE else View.GONE
                        binding.descText.setText(R.string.turn_on_health_kit_switch)
                        binding.authorizeButton.isEnabled = false
                        binding.cancelAuthorize.gone()
                        binding.authorizeButton.setText(R.string.to_authorized)
                    }
                    7 -> {
                        // 显示权限列表
                        binding.scopeList.visibility =
                            if (!scopeList.isNullOrEmpty()) View.VISIBLE else View.GONE
                        binding.descText.setText(R.string.should_use_huawei_health)
                        binding.authorizeButton.isEnabled = false
                        binding.cancelAuthorize.gone()
                        binding.authorizeButton.setText(R.string.to_authorized)
                    }
                    else -> {
                        // 正常情况
                        if (!scopeList.isNullOrEmpty() && scopeList.any { it.status != 0 }) {
                            // 是否所有项目都授权
                            if (scopeList.all { it.status == 1 }) {
                                // 显示权限列表
                                binding.scopeList.show()
                                binding.descText.setText(R.string.data_authorize_situation)
                                binding.authorizeButton.isEnabled = false // 全部都授权了，不用再次授权
                                binding.cancelAuthorize.show()
                                binding.authorizeButton.setText(R.string.authorize_for_more_data)
                            } else {
                                // 显示权限列表
                                binding.scopeList.show()
                                binding.descText.setText(R.string.data_authorize_situation)
                                binding.authorizeButton.isEnabled =
                                    true
                                binding.cancelAuthorize.show()
                                binding.authorizeButton.setText(R.string.authorize_for_more_data)
                            }
                        } else {
                            // 未授权
                            binding.scopeList.hide()
                            binding.descText.setText(R.string.data_type_desc)
                            binding.authorizeButton.isEnabled = true
                            binding.cancelAuthorize.gone()
                            binding.authorizeButton.setText(R.string.to_authorized)
                        }
                    }
                }
            }

            // loadedOnce is set unless shown is true and the status code is not 1. A null status
            // also counts as not 1.
            if (shown && status?.status != 1) return@execute
            loadedOnce = true
        }, null, {
            // These two lambdas wrap the whole status load in the loading dialog, including the
            // early returns above.
            showLoading(R.string.loading)
        }, {
            dismissLoading()
        })
    }
}
