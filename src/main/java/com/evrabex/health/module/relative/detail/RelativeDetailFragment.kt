/*
 * Shows one family member's detail page. It loads their basic record from the family API, fills in
 * the avatar and relation text, and drives a fixed list of entrance rows whose description,
 * enabled state and switch state are patched in place from that record. Switch changes on two rows
 * post relation updates. Row clicks open pages, a dialog or the relative's device screens, and a
 * confirm dialog guards unbinding. Each successful update calls loadDetail again, so the rows show
 * what the server stored. onInitData reads the adapter that initEntranceList creates, so
 * initEntranceList has to have run first.
 */
package com.evrabex.health.module.relative.detail

import android.content.Intent
import android.view.LayoutInflater
import android.widget.CompoundButton
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.divider
import com.drake.brv.utils.setup
import com.evrabex.health.common.BaseFragment
import com.evrabex.health.common.navigateToFragment
import com.evrabex.health.entity.RelativeDetail
import com.evrabex.health.entity.RelativeDetailEntrance
import com.evrabex.health.dialog.MessageDialog
import com.evrabex.health.module.FootPrintActivity
import com.evrabex.health.module.device.DeviceRegistry
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.network.ResultBodyParser
import com.evrabex.health.network.execute
import com.evrabex.health.network.getRequest
import com.evrabex.health.network.launchX
import com.evrabex.health.network.postRequest
import com.evrabex.health.module.relative.RelationAliasFragment
import com.evrabex.health.tools.GsonProvider
import com.evrabex.health.tools.ResourceUtils
import com.evrabex.health.tools.ToastUtils
import app.binding.FragmentRelativeDetailBinding
import app.binding.FunctionItemBinding
import app.drawable.DrawableIds
import app.drawable.Layout
import app.drawable.StringRes
import app.drawable.ViewIds
import com.bumptech.glide.Glide
import com.google.gson.JsonElement
import com.evrabex.health.network.ParserWrappers
import rxhttp.toAwait
import rxhttp.wrapper.cache.CacheMode
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class RelativeDetailFragment : BaseFragment<FragmentRelativeDetailBinding>() {
    /**
     * Read once on first use. A missing "arg1" string throws here, so the fragment must be opened
     * with the family member's user id under that key.
     */
    private val familyUserId: String by lazy { arguments?.getString("arg1")!! }
    /**
     * Shared mutable row models. loadDetail changes their fields in place and then refreshes the
     * adapter, so this list instance is never replaced. Rows are found later by their name string
     * resource, not by index.
     */
    val entrances = listOf(
        RelativeDetailEntrance(DrawableIds.ic_user_profile, StringRes.relative_data, null, false, false, true, true),
        RelativeDetailEntrance(DrawableIds.ic_wearing_state, StringRes.wearing_status, null, false, false, false, true),
        RelativeDetailEntrance(DrawableIds.ic_device_state, StringRes.device_detail, null, false, false, true, false),
        RelativeDetailEntrance(DrawableIds.ic_alert_reminder, StringRes.alert_reminder, null, false, false, true, true),
        RelativeDetailEntrance(DrawableIds.ic_settings, StringRes.device_setting, null, false, false, true, true),
        RelativeDetailEntrance(DrawableIds.ic_special_attention, StringRes.pay_attention_to, null, true, false, false, true),
        RelativeDetailEntrance(DrawableIds.ic_notification, StringRes.auto_push_care_msg, null, true, false, true, true)
    )

    private fun onEntranceSwitch(
        position: Int,
        checked: Boolean,
    ) {
        // Only the two rows with switches react here. The position comes from the holder's
        // modelPosition, so it indexes entrances directly.
        when (entrances[position].name) {
            StringRes.pay_attention_to -> {
                updateFollow(checked)
            }

            StringRes.auto_push_care_msg -> {
                updateCareSwitch(checked)
            }
        }
    }

    /**
     * The last record loaded by loadDetail, null until the first load finishes. Updates, dialogs
     * and navigation read it with null-safe calls, so before that they fall back to null or to
     * defaults.
     */
    var relativeDetail: RelativeDetail? = null
    private fun initEntranceList() {
        binding.relativeFunctions.divider(DrawableIds.shape_layout_divider_with_padding)
            .setup {
                addType<RelativeDetailEntrance>(Layout.item_rv_complex_entrance)
                // bindEntrance clears the switch listener before setting isChecked, and the
                // listener is attached only afterwards. Restoring a recycled row's state therefore
                // never fires onEntranceSwitch and never sends a request.
                onBind { bindEntrance(getBinding(), getModel()); setOnCheckedListener(ViewIds.functionToggle, ::onEntranceSwitch) }
            }
            .models = entrances
    }

    /**
     * Tries the network first and falls back to the cache only on failure. It unwraps the response
     * body data as raw JSON and maps it to RelativeDetail with Gson.
     */
    private suspend fun loadDetail() {
        val userId = UserSessionStore.getCurrentUser()?.uid
        val request = getRequest(
            "/family/getFmBasic",
            mapOf(
                "mainUserId" to userId,
                "familyUserId" to familyUserId
            ),
            false,
            false,
            CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
        ).toAwait(ParserWrappers.wrapResultBodyDataParser<JsonElement>(typeOf<JsonElement>().javaType))
        request.await().let {
            val result = GsonProvider.get().fromJson(it, RelativeDetail::class.java)
            relativeDetail = result
            // The Glide load is tied to this fragment's lifecycle.
            result.avatar.also { Glide.with(this@RelativeDetailFragment).load(it).into(binding.avatar) }
            binding.relation.text = result.relation
            // wearStateStr becomes the description shown under the wearing status row.
            entrances.find { it.name == StringRes.wearing_status }?.extraInfo = result.wearStateStr
            entrances.find { it.name == StringRes.check_foot_print }?.enable = result.deviceInfo != null
            // A device counts as online only if one is bound and online equals 1. For example,
            // deviceInfo present with online 0 disables the device detail, alert and setting rows,
            // which bindEntrance then dims to alpha 0.5.
            val deviceOnline = result.deviceInfo != null && result.online == 1
            entrances.find { it.name == StringRes.device_detail }?.enable = deviceOnline
            entrances.find { it.name == StringRes.alert_reminder }?.enable = deviceOnline
            entrances.find { it.name == StringRes.device_setting }?.apply {
                enable = deviceOnline
                extraInfo = result.deviceInfo?.deviceName
            }
            // isFollow and careSwitch mean on only when they equal 1; any other value shows the
            // switch off.
            entrances.find { it.name == StringRes.pay_attention_to }?.toggleState = result.isFollow == 1
            entrances.find { it.name == StringRes.auto_push_care_msg }?.toggleState = result.careSwitch == 1
            // The fields changed on the same model objects, so a full refresh is needed to rebind
            // every row.
            binding.relativeFunctions.bindingAdapter.notifyDataSetChanged()
        }
    }

    private fun updateCareSwitch(checked: Boolean) {
        // Default care window when the detail has none yet
        val careStartTime = relativeDetail?.careStartTime ?: "1800"
        val careEndTime = relativeDetail?.careEndTime ?: "2100"
        // Posts in lifecycleScope with a loading dialog shown before and dismissed after. The care
        // window is sent with every switch change, so turning care on or off keeps the stored
        // times.
        execute(lifecycleScope, {
            val request = postRequest(
                "/family/updateFmRelation",
                hashMapOf(
                    "mainUserId" to UserSessionStore.getCurrentUser()?.uid,
                    "familyUserId" to familyUserId,
                    "careSwitch" to if (checked) 1 else 0,
                    "careStartTime" to careStartTime,
                    "careEndTime" to careEndTime
                ),
                false,
                false,
                CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
            ).toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType))
            request.await()
            // Reloads so the switch and the other rows reflect what the server saved.
            loadDetail()
        }, null, {
            showLoading(StringRes.operating)
        }, {
            dismissLoading()
        })
    }

    /**
     * Sends only isFollow, as 1 or 0, to the same update endpoint that the care switch and the
     * relation name use.
     */
    private fun updateFollow(isFollow: Boolean) {
        execute(lifecycleScope, {
            val request = postRequest(
                "/family/updateFmRelation",
                hashMapOf(
                    "mainUserId" to UserSessionStore.getCurrentUser()?.uid,
                    "familyUserId" to familyUserId,
                    "isFollow" to if (isFollow) 1 else 0
                ),
                false,
                false,
                CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
            ).toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType))
            request.await()
            loadDetail()
        }, null, {
            showLoading(StringRes.operating)
        }, {
            dismissLoading()
        })
    }

    /**
     * Inflates without attaching; the parent is used only for layout params.
     */
    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): FragmentRelativeDetailBinding {
        return FragmentRelativeDetailBinding.inflate(inflater, parent, false)
    }

    override fun onInitData() {
        binding.relationLayout.setOnClickListener {
            // The alias page gets the current relation as its starting value. Its answer comes
            // back through the requestRelation listener set in onInitParams.
            navigateToFragment<RelationAliasFragment>(this, bundleOf("arg1" to relativeDetail?.relation))
        }
        binding.relativeFunctions.bindingAdapter.onClick(ViewIds.complexEntranceLayout) {
            val pageArgs = bundleOf("arg1" to familyUserId)
            // Dispatch is by the row's name resource. Rows with no branch here, such as wearing
            // status and special attention, do nothing when clicked.
            when (getModel<RelativeDetailEntrance>().name) {
                StringRes.relative_data -> {
                    navigateToFragment<PersonalInfoFragment>(this@RelativeDetailFragment, pageArgs)
                }

                StringRes.device_detail -> {
                    (DeviceInfoDialog().apply {
                        // Both values can be null when no device is bound or the detail has not
                        // loaded yet.
                        setDeviceModel(relativeDetail?.deviceInfo?.deviceModel)
                        setDeviceIntroduce(relativeDetail?.deviceInfo?.deviceIntroduce)
                    }).show(parentFragmentManager, null)
                }

                StringRes.alert_reminder -> {
                    openRelatedSettings()
                }

                StringRes.device_setting -> {
                    openDeviceSettings()
                }

                StringRes.check_foot_print -> {
                    FootPrintActivity.showUnderDevelopmentToast(requireContext(), familyUserId)
                }

                StringRes.auto_push_care_msg -> {
                    navigateToFragment<CareMessageFragment>(this@RelativeDetailFragment, pageArgs)
                }
            }
        }
        // Unbinding needs confirmation; the request runs only from the dialog's confirm callback.
        binding.cancelBinding.setOnClickListener {
            (MessageDialog().apply {
                title = ResourceUtils.getString(StringRes.confirm_unbind_relative)
                onConfirm = {
                    cancelBinding()
                }
            }).show(parentFragmentManager, null)
        }
    }

    override fun onInitListener() {
        launchX(lifecycleScope) {
            // The first load of the page. Later reloads come from the updates and the alias
            // result.
            loadDetail()
        }
    }

    private fun openDeviceSettings() {
        // Looks up the settings activity for the relative's device type. With no matching type, it
        // shows a toast and returns without navigating.
        val activityClass = relativeDevice()?.detailActivity ?: run {
            ToastUtils.toast("\u672a\u53d1\u73b0\u76f8\u5173\u8bbe\u7f6e\u529f\u80fd")
            return
        }
        val intent = Intent(requireContext(), activityClass)
        // Passes the uid from the loaded record, not familyUserId.
        intent.putExtra("arg1", relativeDetail?.uid)
        startActivity(intent)
    }

    private fun openRelatedSettings() {
        // Same lookup as openDeviceSettings, but it opens the alert fragment registered for that
        // device type.
        val fragment = relativeDevice()?.alertFragment ?: run {
            ToastUtils.toast("\u672a\u53d1\u73b0\u76f8\u5173\u8bbe\u7f6e\u529f\u80fd")
            return
        }
        // The alert page gets familyUserId under arg1, the key the other pages here also use.
        startByClass(fragment, bundle = bundleOf("arg1" to familyUserId))
    }

    /** The registered device type of the relative's device (the registry's current device is the user's own). */
    private fun relativeDevice() = DeviceRegistry.getDevices().find { it.productId == relativeDetail?.deviceInfo?.product }

    private fun bindEntrance(row: FunctionItemBinding, entrance: RelativeDetailEntrance) {
        row.functionTitle.setText(entrance.name)
        // extraInfo is null for most rows, which shows as empty text.
        row.functionDesc.text = entrance.extraInfo.orEmpty()
        // Detaches the old listener first, so the isChecked assignment below cannot trigger a
        // request from a recycled row.
        row.functionToggle.setOnCheckedChangeListener(null)
        row.functionToggle.isChecked = entrance.toggleState
        row.functionToggle.isVisible = entrance.hasToggle
        row.functionRightArrow.isVisible = entrance.hasSubMenu
        row.root.isEnabled = entrance.enable
        // Disabled rows stay visible but at half opacity.
        row.root.alpha = if (entrance.enable) 1f else 0.5f
    }

    /** Passes the row's switch changes on with the row's position. */
    private fun BindingAdapter.BindingViewHolder.setOnCheckedListener(id: Int, block: (Int, Boolean) -> Unit) =
        findView<CompoundButton>(id).setOnCheckedChangeListener { _, checked -> block(modelPosition, checked) }

    /** Ends the family relation, then back to the list. */
    private fun cancelBinding() {
        // Shows the loading dialog around the unbind post. On success it closes the hosting
        // activity, not only this fragment.
        execute(lifecycleScope, {
            postRequest(
                "/family/unbind",
                hashMapOf("mainUserId" to UserSessionStore.getCurrentUser()?.uid, "familyUserId" to familyUserId),
                false,
                false,
                CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
            ).toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType)).await()
            ToastUtils.show(StringRes.unbind_success)
            requireActivity().finish()
        }, null, { showLoading(StringRes.operating) }, { dismissLoading() })
    }

    /**
     * Writes the chosen name as both nickName and relation, with orders 0, then reloads so the
     * relation text updates.
     */
    private suspend fun updateRelation(nickName: String) {
        val request = postRequest(
            "/family/updateFmRelation",
            hashMapOf(
                "nickName" to nickName,
                "relation" to nickName,
                "mainUserId" to UserSessionStore.getCurrentUser()?.uid,
                "orders" to 0,
                "familyUserId" to familyUserId
            ),
            false,
            false,
            CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
        ).toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType))
        request.await()
        loadDetail()
    }

    override fun onInitParams() {
        initEntranceList()
        // Empty or missing names from the alias page are ignored; otherwise the update runs in
        // lifecycleScope.
        setFragmentResultListener("requestRelation") { _, args ->
            args.getString("arg1")?.takeIf { it.isNotEmpty() }?.let {
                launchX(lifecycleScope) {
                    updateRelation(it)
                }
            }
        }
    }
}
