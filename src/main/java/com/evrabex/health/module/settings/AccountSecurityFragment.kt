@file:OptIn(ExperimentalStdlibApi::class)

package com.evrabex.health.module.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.binding.AccountBinding
import app.drawable.StringRes
import com.evrabex.health.App
import com.evrabex.health.common.BaseFragment
import com.evrabex.health.common.CommonApp
import com.evrabex.health.dialog.MessageDialog
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.module.login.ForgetPwdActivity
import com.evrabex.health.network.ResultBodyParser
import com.evrabex.health.network.execute
import com.evrabex.health.network.postRequest
import com.evrabex.health.tools.ResourceUtils
import rxhttp.toAwait
import rxhttp.wrapper.cache.CacheMode
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/** Account and security: the phone number, setting a password (the reset flow by SMS code) and unregistering. */
class AccountSecurityFragment : BaseFragment<AccountBinding>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = AccountBinding.inflate(inflater, container, false)

    override fun onInitParams() {
        setTitle(StringRes.account_and_security)
        binding.phoneText.text = UserSessionStore.getCurrentUser()?.phone
    }

    override fun onInitData() {
        binding.setPwdText.setOnClickListener { ForgetPwdActivity.start(requireContext(), UserSessionStore.getCurrentUser()?.phone) }
        binding.unregisterButton.setOnClickListener {
            MessageDialog().apply {
                message = ResourceUtils.getString(StringRes.unregister_confirm)
                onConfirm = { unregister() }
            }.show(parentFragmentManager, null)
        }
    }

    private fun unregister() {
        lifecycleScope.execute({
            postRequest("/user/info/unregister", mapOf("uid" to UserSessionStore.getCurrentUser()?.uid), false, false, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)
                .toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType))
                .await()
            (CommonApp.getInstance() as App).logout()
        }, null, { showLoading(StringRes.operating) }, { dismissLoading() })
    }
}
