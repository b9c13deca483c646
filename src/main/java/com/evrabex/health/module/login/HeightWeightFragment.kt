/*
 * Handles the last setup step: it records height, weight and waist, saves them, and opens the home
 * screen. Each of the three rulers copies its value into a text label as a whole number. Submit
 * posts the rulers' current values, refreshes the stored user info and launches HomeActivity, all
 * inside lifecycleScope.execute with a loading indicator.
 */
package com.evrabex.health.module.login

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.binding.UserInit2Binding
import app.drawable.StringRes
import com.evrabex.health.common.BaseFragment
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.module.home.HomeActivity
import com.evrabex.health.network.ResultBodyParser
import com.evrabex.health.network.execute
import com.evrabex.health.network.postRequest
import com.evrabex.health.tools.ResourceUtils
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import rxhttp.toAwait
import rxhttp.wrapper.cache.CacheMode

@OptIn(ExperimentalStdlibApi::class)
class HeightWeightFragment : BaseFragment<UserInit2Binding>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): UserInit2Binding {
        return UserInit2Binding.inflate(inflater, container, false)
    }

    override fun onInitData() {
        // toInt() truncates, so 170.6 is shown as "170", while submit sends the ruler's
        // untruncated currentValue.
        binding.rulerHeight.setOnValueChangedListener { value ->
            binding.heightText.text = value.toInt().toString()
        }

        binding.rulerWeight.setOnValueChangedListener { value ->
            binding.weightText.text = value.toInt().toString()
        }

        binding.rulerWaist.setOnValueChangedListener { value ->
            binding.waistText.text = value.toInt().toString()
        }

        // Each of the three rulers is passed to ResourceUtils.disableTouch after its listener is
        // attached.
        ResourceUtils.disableTouch(binding.rulerHeight)
        ResourceUtils.disableTouch(binding.rulerWeight)
        ResourceUtils.disableTouch(binding.rulerWaist)

        binding.submit.setOnClickListener {
            lifecycleScope.execute(
                {
                    // The waist value is sent under the key "m62"; the uid is null when no user is
                    // stored.
                    val params = mapOf(
                        "uid" to UserSessionStore.currentUser?.uid,
                        "height" to binding.rulerHeight.currentValue,
                        "weight" to binding.rulerWeight.currentValue,
                        "m62" to binding.rulerWaist.currentValue
                    )
                    postRequest(
                        "/user/info/updateBasic",
                        params,
                        false,
                        false,
                        CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
                    ).toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType)).await()

                    // This runs only after the update request returns without throwing, so the
                    // refreshed user info includes the values just saved.
                    UserSessionStore.refreshUserInfo()

                    HomeActivity.launch(requireContext())
                    // Finishing the setup activity means Back from the home screen does not lead
                    // back into these steps.
                    requireActivity().finish()
                },
                null,
                { showLoading(StringRes.operating) },
                { dismissLoading() }
            )
        }
    }
}
