/*
 * Lists three third-party health data sources in a RecyclerView, shows whether the current user
 * has authorized each one, and sends taps to the matching authorization flow. setupRecyclerView
 * binds the shared entrances list to the adapter. Each onResume queries three backend endpoints
 * one after another, writes each result into its entry's desc as a localized string, then redraws
 * the rows. Both click routing and row coloring decide authorization by comparing desc with the
 * be_authorized string, so that text is the only status state the screen keeps.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package com.evrabex.health.module.dataShare

import android.content.Context
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.setup
import com.evrabex.health.common.CommonActivity
import com.evrabex.health.entity.Entrance
import com.evrabex.health.entity.HealthKitAuthStatus
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.module.hwHealth.HuaweiHealthKitAuthActivity
import com.evrabex.health.network.execute
import com.evrabex.health.network.getRequest
import com.evrabex.health.tools.ResourceUtils
import com.evrabex.health.webx.WebViewXActivity
import app.binding.ActivityDataShareAuthBinding
import app.binding.StatusItemBinding as ItemRvDataAuthStatusBinding
import com.evrabex.health.network.ParserWrappers as ResultParsers
import app.drawable.ColorRes
import app.drawable.Drawable
import app.drawable.Layout
import app.drawable.StringRes
import app.drawable.ViewIds
import rxhttp.toAwait
import rxhttp.tryAwait
import rxhttp.wrapper.cache.CacheMode
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * 第三方健康设备对接授权
 */
class DataShareAuthActivity : CommonActivity<ActivityDataShareAuthBinding>() {

    /**
     * Launches with no extras; the screen reads the user from the session store and fetches
     * everything else itself.
     */
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, DataShareAuthActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * List position is significant: the click handler's when branches and onResume's
     * entrances[0..2] writes assume this exact order, so reordering or inserting entries would mix
     * up statuses and destinations.
     */
    val entrances = arrayListOf(
        Entrance(0, StringRes.huawei_sport_health_data_sync, Drawable.ic_hw_sport_health, ""),
        Entrance(1, StringRes.wei_tai_dy, Drawable.ic_wei_tai, ""),
        Entrance(2, StringRes.sanno_name, Drawable.ic_sanno, "")
    )

    /**
     * setupRecyclerView attaches the adapter that onInitData later looks up through
     * bindingAdapter.
     */
    override fun onInitParams() {
        window.statusBarColor = ResourceUtils.getColor(ColorRes.windowBg_1)
        setPageTitle(StringRes.title_data_share_form)
        setupRecyclerView()
    }

    override fun onInitData() {
        binding.rvDataShare.bindingAdapter.onClick(ViewIds.authItemLayout) {
            val entrance = getModel<Entrance>()
            // Authorization is read back from the displayed text, so it reflects the last onResume
            // refresh rather than a fresh server check.
            val authorize = entrance.desc == ResourceUtils.getString(StringRes.be_authorized)
            when (modelPosition) {
                0 -> {
                    // 华为运动健康: once authorized, its scopes page
                    if (authorize) HuaweiHealthKitAuthActivity.start(this@DataShareAuthActivity)
                    else execute(lifecycleScope, {
                        // uid may be null and is put into the query map unchanged.
                        val uid = UserSessionStore.getCurrentUser()?.uid
                        // REQUEST_NETWORK_FAILED_READ_CACHE tries the network first and reads a
                        // cached response only if that request fails.
                        val url = getRequest(
                            "/ysy-healthKit/getHealthKitAuthorUrl", mapOf("uid" to uid),
                            cacheKey = false, cacheValid = false, cacheMode = CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
                        ).toAwait(ResultParsers.wrapResultBodyDataParser<String>(typeOf<String>().javaType)).await()
                        WebViewXActivity.open(this@DataShareAuthActivity, url)
                    }, null, loadingContext = {
                        showLoading(StringRes.loading)
                    }, completion = {
                        dismissLoading()
                    })
                }

                1 -> {
                    val uid = UserSessionStore.getCurrentUser()?.uid
                    // For example, uid 42 while unauthorized gives
                    // "/#/pages/dataAuthorization/weitai?uid=42&status=0"; a null uid is
                    // interpolated as "null".
                    val url = "/#/pages/dataAuthorization/weitai?uid=$uid&status=${if (authorize) 1 else 0}"
                    WebViewXActivity.open(this@DataShareAuthActivity, url)
                }

                2 -> {
                    val uid = UserSessionStore.getCurrentUser()?.uid
                    // Same route scheme as the branch above, on the sannuo page.
                    val url = "/#/pages/dataAuthorization/sannuo?uid=$uid&status=${if (authorize) 1 else 0}"
                    WebViewXActivity.open(this@DataShareAuthActivity, url)
                }
            }
        }
    }

    /**
     * Runs on every resume, so returning from an authorization page or web view refreshes all
     * three statuses.
     */
    override fun onResume() {
        super.onResume()
        execute(lifecycleScope, {
            // With no logged-in user the block returns early and the rows keep their previous
            // text.
            val uid = UserSessionStore.getCurrentUser()?.uid ?: return@execute
            val info = getRequest("/ysy-healthKit/getAuthorizeStatus", mapOf("uid" to uid))
                .toAwait(ResultParsers.wrapResultBodyDataParser<HealthKitAuthStatus>(typeOf<HealthKitAuthStatus>().javaType))
                .tryAwait()
            // tryAwait yields null on failure, which maps to unauthorized. Otherwise every scope
            // must have status 1; an empty scopeList passes all{} and counts as authorized.
            val isAuth = info?.scopeList?.all { it.status == 1 } ?: false
            entrances[0].desc = ResourceUtils.getString(if (isAuth) StringRes.be_authorized else StringRes.unauthorized)

            val hasAuth = getRequest("/aidex/glucose/sync/hasUserAuthorized", mapOf("uid" to uid))
                .toAwait(ResultParsers.wrapResultBodyDataParser<Boolean>(typeOf<Boolean>().javaType))
                .tryAwait()
            // A null result from a failed request is treated the same as false.
            entrances[1].desc = ResourceUtils.getString(if (hasAuth == true) StringRes.be_authorized else StringRes.unauthorized)

            val status = getRequest("/sinocare-auth-info/hasUserAuthorized", mapOf("uid" to uid, "source" to 1))
                .toAwait(ResultParsers.wrapResultBodyDataParser<Int>(typeOf<Int>().javaType))
                .tryAwait()
            // 0-未授权；1-已授权
            entrances[2].desc = ResourceUtils.getString(if (status == 1) StringRes.be_authorized else StringRes.unauthorized)

            // One redraw covers all three rows after every request has finished.
            binding.rvDataShare.bindingAdapter.notifyItemRangeChanged(0, 3)
        }, null, loadingContext = {
            showLoading(StringRes.loading)
        }, completion = {
            dismissLoading()
        })
    }

    override fun createBinding() = ActivityDataShareAuthBinding.inflate(layoutInflater)

    fun setupRecyclerView() {
        binding.rvDataShare.setup {
            // The list given to models below is the entrances instance itself, so onResume's desc
            // edits reach the rows once it notifies the adapter.
            addType<Entrance>(Layout.item_rv_data_auth_status)
            onBind {
                val model = getModel<Entrance>()
                val binding = getBinding<ItemRvDataAuthStatusBinding>()
                binding.icon.setImageResource(model.icon)
                binding.title.setText(model.name)
                binding.status.text = model.desc
                // Authorized rows use label_normal and every other text, including an empty desc,
                // uses text_4.
                val colorRes =
                    if (model.desc == ResourceUtils.getString(StringRes.be_authorized)) ColorRes.label_normal
                    else ColorRes.text_4
                binding.status.setTextColor(ResourceUtils.getColor(colorRes))
            }
        }.models = entrances
    }
}
