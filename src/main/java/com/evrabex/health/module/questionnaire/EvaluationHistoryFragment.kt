/*
 * Lists the questionnaire results of the active user. onInitParams sets the title, turns off
 * pull-to-refresh and load-more, and gives the RecyclerView adapter one item layout,
 * EvaluationHistoryBinder and EvaluationHistoryClickHandler. onInitListener posts one history
 * request and hands the parsed list to that adapter, showing either the list or an empty-data tip.
 */
package com.evrabex.health.module.questionnaire

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.divider
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.evrabex.health.common.BaseFragment
import com.evrabex.health.entity.EvaluationHistoryResult
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.network.ResultBodyArrayParser
import com.evrabex.health.network.execute
import com.evrabex.health.network.postRequest
import app.binding.QuestionnaireHistoryBinding
import java.lang.reflect.Modifier
import app.drawable.DrawableIds
import app.drawable.Layout
import app.drawable.StringRes
import app.drawable.ViewIds
import rxhttp.toAwait
import rxhttp.wrapper.cache.CacheMode
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class EvaluationHistoryFragment : BaseFragment<QuestionnaireHistoryBinding>() {
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): QuestionnaireHistoryBinding =
        QuestionnaireHistoryBinding.inflate(inflater, container, false)

    /**
     * The opt-in covers typeOf(...).javaType, which gives the parser the element type that
     * generics would otherwise erase.
     */
    @OptIn(ExperimentalStdlibApi::class)
    override fun onInitListener() {
        lifecycleScope.execute({
            // familyUserId is the active user; mainUserId is null when no current user is stored.
            val parmer = hashMapOf(
                "familyUserId" to UserSessionStore.getActiveUserId(),
                "mainUserId" to UserSessionStore.getCurrentUser()?.uid
            )
                // With this cache mode RxHttp reads the cached response only when the network
                // request fails, so an earlier result can still be shown offline.
                postRequest(
                    "/questionnaire/result/history", parmer, false, false,
                    CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
                ).toAwait(
                ResultBodyArrayParser<EvaluationHistoryResult>(typeOf<EvaluationHistoryResult>().javaType)
            )
                .await()
                .let {
                    binding.rvHistory.models = it
                    // Exactly one of the tip and the list is visible: an empty list shows the tip
                    // and hides refreshLayout, and any other list does the reverse.
                    binding.noDataTip.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
                    binding.refreshLayout.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
                }
        }, null, { showLoading(StringRes.loading) }, { dismissLoading() })
    }

    override fun onInitParams() {
        setTitle(StringRes.history_evaluation)
        // The whole history comes from the single request in onInitListener, so both pull gestures
        // are off.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setEnableLoadMore(false)
        binding.rvHistory.divider(DrawableIds.shape_layout_divider_with_padding).setup {
            val adapter: BindingAdapter = this
            val itemRvEvaluationHistory = Layout.item_rv_evaluation_history
            // Register the item layout for EvaluationHistoryResult models
            if (Modifier.isInterface(EvaluationHistoryResult::class.java.modifiers)) {
                adapter.interfacePool.put(typeOf<EvaluationHistoryResult>(), HistoryLayoutProvider(itemRvEvaluationHistory))
            } else {
                adapter.typePool.put(typeOf<EvaluationHistoryResult>(), HistoryLayoutProviderAlt(itemRvEvaluationHistory))
            }
            adapter.onBind(EvaluationHistoryBinder)
            // Clicks are caught on the evaluationHisLayout view; the handler is given this
            // fragment so it can start screens from its activity.
            adapter.onClick(ViewIds.evaluationHisLayout, block = EvaluationHistoryClickHandler(this@EvaluationHistoryFragment))
        }
    }
}
