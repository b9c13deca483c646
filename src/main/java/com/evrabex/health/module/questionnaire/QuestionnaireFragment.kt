/*
 * Shows a paged list of questionnaires for the current user and the active family member, fetching
 * the first page in onInitListener and later pages when the list is pulled up. Each page request
 * uses the pid of the last loaded item as its cursor. The result either fills an empty adapter or
 * is appended to it. Tapping a row opens its web page by pid. The app-bar history icon pushes the
 * evaluation history screen onto the activity's back stack. Pull-to-refresh is off, so the list
 * only grows.
 */
package com.evrabex.health.module.questionnaire

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.drake.brv.utils.addModels
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.divider
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.evrabex.health.common.BaseFragment
import com.evrabex.health.entity.Questionnaire
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.network.ResultBodyArrayParser
import com.evrabex.health.network.execute
import com.evrabex.health.network.getRequest
import com.evrabex.health.network.launchX
import com.evrabex.health.tools.DateUtils
import com.evrabex.health.tools.ResourceUtils
import com.evrabex.health.webx.BaseWebFragment
import com.evrabex.health.webx.WebViewXActivity
import app.binding.EvaluationItemBinding
import app.binding.QuestionnaireListBinding
import com.bumptech.glide.Glide
import app.drawable.AnimRes
import app.drawable.ColorRes
import app.drawable.DrawableIds
import app.drawable.Layout
import app.drawable.StringRes
import app.drawable.ViewIds
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import rxhttp.toAwait
import rxhttp.wrapper.cache.CacheMode

class QuestionnaireFragment : BaseFragment<QuestionnaireListBinding>() {

    /**
     * Resolved lazily, so the first use must come after the binding exists; the !! throws if the
     * layout has no right icon.
     */
    private val appBarRightIcon by lazy { binding.root.findViewById<ImageView>(ViewIds.rightIcon)!! }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): QuestionnaireListBinding {
        return QuestionnaireListBinding.inflate(inflater, container, false)
    }

    override fun onInitData() {
        appBarRightIcon.setOnClickListener {
            requireActivity().supportFragmentManager.commit {
                setCustomAnimations(
                    AnimRes.slide_in, AnimRes.fade_out,
                    AnimRes.fade_in, AnimRes.slide_out
                )
                if ((this@QuestionnaireFragment as Any) is BaseWebFragment<*>) {
                    setMaxLifecycle(this@QuestionnaireFragment, Lifecycle.State.STARTED)
                }
                // Uses this fragment's own container id, so the history screen is added in the
                // same container on top of this one, and the back stack entry lets back pop it.
                add(id, EvaluationHistoryFragment::class.java, null)
                addToBackStack(null)
            }
        }
        binding.refreshLayout.setOnLoadMoreListener {
            onLoadMore(it)
        }

        binding.rvQuestion.bindingAdapter.onClick(ViewIds.evaluationLayout) {
            // The clicked row's Questionnaire supplies the pid that the web activity opens.
            WebViewXActivity.start(requireContext(), getModel<Questionnaire>().pid)
        }
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        val list = binding.rvQuestion.models
        // The last loaded item's pid becomes the cursor; a null model list gives 0, which requests
        // the first page.
        val last = list?.last() as? Questionnaire
        lifecycleScope.launchX {
            try {
                fetchPage(last?.pid ?: 0L)
            } catch (e: Throwable) {
                // Marks the load-more as failed so the footer stops spinning, then rethrows so
                // launchX still sees the error.
                refreshLayout.finishLoadMore(false)
                throw e
            }
        }
    }

    private suspend fun fetchPage(lastPid: Long = 0L){
        val params = hashMapOf<String, Any?>()
        params["mainUserId"] = UserSessionStore.currentUser?.uid
        params["familyUserId"] = UserSessionStore.activeUserId
        params["pageSize"] = 30
        // The first page omits fieldIndex; for example, if the last loaded item has pid 120, the
        // next request sends fieldIndex=120.
        if (lastPid > 0)
            params["fieldIndex"] = lastPid

        val list = getRequest("/questionnaire/app/page",
            params,
            cacheKey = false,
            cacheValid = false,
            cacheMode = CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
        ).toAwait(ResultBodyArrayParser<Questionnaire>(typeOf<Questionnaire>().javaType)).await()

        val isEmpty = binding.rvQuestion.models.isNullOrEmpty()
        // An empty adapter is replaced outright, so the first page never gets appended to stale
        // rows.
        if (isEmpty) {
            binding.rvQuestion.models = list
        } else {
            binding.rvQuestion.addModels(list)
        }

        binding.refreshLayout.finishLoadMore()
        // Only an empty page turns load-more off; a short but non-empty page, say 12 of 30, leaves
        // it on for one more request.
        binding.refreshLayout.setEnableLoadMore(list.isNotEmpty())
    }

    override fun onInitListener() {
        // The two trailing lambdas show and hide the loading dialog around the first page fetch.
        lifecycleScope.execute({
            fetchPage()
        }, null, {
            showLoading(StringRes.loading)
        }, {
            dismissLoading()
        })
    }


    override fun onInitParams() {
        setTitle(StringRes.health_evaluation)
        binding.appBar.root.setBackgroundColor(
            ResourceUtils.getColor(ColorRes.transparent)
        )
        appBarRightIcon.visibility = View.VISIBLE
        appBarRightIcon.setImageResource(DrawableIds.ic_history)
        appBarRightIcon.contentDescription = getString(StringRes.history_evaluation)

        binding.rvQuestion.divider(DrawableIds.shape_layout_divider_with_padding).setup {
            addType<Questionnaire>(Layout.item_rv_evaluation)
            onBind {
                val model = getModel<Questionnaire>()
                val binding = getBinding<EvaluationItemBinding>()
                // Rows with no lastDate show the not-evaluated text; otherwise the
                // recent-evaluation label is followed by the date as MM/dd.
                val newTips = if (model.lastDate.isNullOrEmpty()) {
                    ResourceUtils.getString(StringRes.not_evaluate_yet)
                } else {
                    ResourceUtils.getString(StringRes.recently_evaluate_time) +
                            model.getLastDateTime()?.let { DateUtils.format(it, "MM/dd") }
                }
                binding.evaluationTitle.text = model.title
                binding.evaluationSummary.text = model.explains
                val qqNum =
                    if (model.questionNum == 1) "1个问题" else "共${model.questionNum}个问题"
                binding.evaluationDesc.text = "$qqNum | $newTips"

                Glide.with(context).load(model.coverUrl)
                    .dontAnimate()
                    .centerCrop()
                    .into(binding.articleCover)
            }
        }
        // Refresh is disabled, so new data only arrives through load-more.
        binding.refreshLayout.setEnableRefresh(false)
    }

}
