/*
 * Loads the current user's health profile summary and shows its latest-data list in the binding's
 * label view. createBinding supplies the layout. onInitListener starts the request on
 * lifecycleScope, shows a loading indicator at start and dismisses it in onFinally. The items list
 * is shared state that each load clears and refills before passing it to setLabels.
 */
package com.evrabex.health.module

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.evrabex.health.common.BaseFragment
import com.evrabex.health.entity.HPLabelItem
import com.evrabex.health.entity.HomeHeadData
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.network.execute
import com.evrabex.health.network.getRequest
import app.binding.FgTestBinding
import com.evrabex.health.network.ParserWrappers as ResultParsers
import app.drawable.StringRes
import rxhttp.toAwait
import rxhttp.wrapper.cache.CacheMode
import rxhttp.wrapper.parse.Parser
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class HealthSummaryFragment : BaseFragment<FgTestBinding>() {
    /**
     * Cleared before each fill, so repeated loads never pile up entries.
     */
    private val items = mutableListOf<HPLabelItem>()

    override fun onInitParams() {

    }

    /**
     * Passes false for attachToParent; the fragment's container attaches the returned view.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FgTestBinding {
        val binding = FgTestBinding.inflate(inflater, container, false)

        return binding
    }

    override fun onInitListener() {
        // With no signed-in user, uid is null in params. The cache mode reads cached data when the
        // network request fails. A null healthProfileDataLastList adds nothing, so the label gets
        // an empty list. A list of n items is added three times, so 4 items show as 12.
        lifecycleScope.execute(block = {
            val params = mapOf("uid" to UserSessionStore.getCurrentUser()?.uid)

            val request = getRequest(
                "/health-profile-analysis/summaryCarousel", params, false, false,
                CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
            )
            val parser: Parser<HomeHeadData> =
                ResultParsers.wrapResultBodyDataParser(typeOf<HomeHeadData>().javaType)
            val data = request.toAwait(parser).await()

            items.clear()
            // The carousel shows the list three times in a row
            repeat(3) { i ->
                items.addAll(data.healthProfileDataLastList ?: emptyList())

            }

            binding.label.setLabels(items)
        }, null, onStart = {
            showLoading(StringRes.loading)
        }, onFinally = {
            dismissLoading()
        })
    }

}
