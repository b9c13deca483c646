/*
 * Base screen for a device's alert switches: it shows six toggle rows in a list, fills their
 * on/off state from the alert settings that DeviceRepository fetches, and posts a single switch
 * change to the server. The shared alertSwitchConfigs list feeds the adapter, and loadAlertData
 * changes it in place before asking that adapter to redraw. Because of that, setupRecyclerView
 * must run before loadAlertData. Subclasses decide what a tap does through onSwitchChanged,
 * typically by calling updateSwitch.
 */
package com.evrabex.health.module.device

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.divider
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import app.binding.DeviceAlertBinding
import app.binding.FunctionItemBinding as ItemRvComplexEntranceBinding
import com.evrabex.health.R.drawable
import com.evrabex.health.R.layout
import com.evrabex.health.R.string
import com.evrabex.health.common.BaseFragment
import com.evrabex.health.entity.AlertDeviceData
import com.evrabex.health.entity.AlertSwitchConfig
import com.evrabex.health.mmkv.DeviceRepository
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.network.ResultBodyParser
import com.evrabex.health.network.postRequest
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import rxhttp.toAwait
import rxhttp.wrapper.cache.CacheMode

abstract class BaseAlertFragment : BaseFragment<DeviceAlertBinding>() {
    var alertData: AlertDeviceData? = null
    /**
     * The "arg1" argument wins, and the signed-in user's uid is the fallback. The value is lazy,
     * so it is read once on first access, which must come after the arguments are attached.
     */
    val userUid: String? by lazy {
        arguments?.getString("arg1") ?: UserSessionStore.currentUser?.uid
    }
    /**
     * Every row starts off until loadAlertData runs; isSupport is not set here, so whether a row
     * can be used comes from the class default.
     */
    val alertSwitchConfigs: MutableList<AlertSwitchConfig> = mutableListOf(
        AlertSwitchConfig(name = string.hr_alert, isEnable = false),
        AlertSwitchConfig(name = string.temperature_alert, isEnable = false),
        AlertSwitchConfig(name = string.spo2h_alert, isEnable = false),
        AlertSwitchConfig(name = string.blood_pressure_alert, isEnable = false),
        AlertSwitchConfig(name = string.fence_alert, isEnable = false),
        AlertSwitchConfig(name = string.fall_alert, isEnable = false)
    )

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DeviceAlertBinding {
        return DeviceAlertBinding.inflate(inflater, container, false)
    }

    fun setupRecyclerView() {
        binding.alertRecyclerView.divider(drawable.shape_layout_divider_with_padding)
            .setup {

                addType<AlertSwitchConfig>(layout.item_rv_complex_entrance)
                onBind {
                    val config = getModel<AlertSwitchConfig>()
                    val binding = getBinding<ItemRvComplexEntranceBinding>()
                    binding.apply {
                        functionTitle.setText(config.name)
                        functionToggle.apply {
                            visibility = View.VISIBLE
                            // 设置初始状态
                            setOnCheckedChangeListener(null)
                            isChecked = config.isEnable
                            isEnabled = config.isSupport
                            // 重新设置监听器
                            setOnCheckedChangeListener { _, isChecked ->
                                // 处理Switch状态变化逻辑
                                onSwitchChanged(layoutPosition, isChecked, getModel<AlertSwitchConfig>())
                            }
                        }

                        // An unsupported row is disabled and drawn at half opacity, while a
                        // supported one stays fully opaque.
                        container.apply {
                            isEnabled = config.isSupport
                            alpha = if (config.isSupport) 1f else 0.5f
                        }
                    }
                }
            }
            .models = alertSwitchConfigs
    }

    abstract fun onSwitchChanged(position: Int, isEnable: Boolean, config: AlertSwitchConfig)

    /**
     * Only a value of exactly 1 turns a row on; 0 or any other number leaves it off. For example,
     * heartSwitch = 1 enables the heart-rate row and fallDown = 0 disables the fall row. The
     * fetched object is also kept in alertData.
     */
    suspend fun loadAlertData(): AlertDeviceData {
        val alertDevice =
            DeviceRepository.instance.fetchAlertDevice(userUid)
        alertSwitchConfigs.find { it.name == string.hr_alert }?.isEnable =
            alertDevice.heartSwitch == 1
        alertSwitchConfigs.find { it.name == string.temperature_alert }?.isEnable =
            alertDevice.twSwitch == 1
        alertSwitchConfigs.find { it.name == string.spo2h_alert }?.isEnable =
            alertDevice.spo2Switch == 1
        alertSwitchConfigs.find { it.name == string.blood_pressure_alert }?.isEnable =
            alertDevice.bpSwitch == 1
        alertSwitchConfigs.find { it.name == string.fence_alert }?.isEnable =
            alertDevice.fenceSwitch == 1
        alertSwitchConfigs.find { it.name == string.fall_alert }?.isEnable =
            alertDevice.fallDown == 1
        binding.alertRecyclerView.bindingAdapter.notifyDataSetChanged()
        alertData = alertDevice
        return alertDevice
    }

    /**
     * Turns a row's string resource into the field name used in the request body; any resource
     * without a branch here yields an empty key.
     */
    fun getSwitchKey(stringRes: Int): String {
        return when (stringRes) {
            string.hr_alert -> "heartSwitch"
            string.temperature_alert -> "twSwitch"
            string.spo2h_alert -> "spo2Switch"
            string.blood_pressure_alert -> "bpSwitch"
            string.fence_alert -> "fenceSwitch"
            else -> ""
        }
    }

    /**
     * Sends one switch as 1 or 0, for example {"heartSwitch": 1} when the heart-rate row is turned
     * on. The call suspends until the reply is parsed; with this cache mode, a failed network
     * request falls back to a cached reply.
     */
    @OptIn(ExperimentalStdlibApi::class)
    suspend fun updateSwitch(stringRes: Int, isEnable: Boolean) {
        val paramMap = HashMap<String, Any?>()
        paramMap[getSwitchKey(stringRes)] = if (isEnable) 1 else 0
        // 异步请求网络
        if (userUid != UserSessionStore.currentUser?.uid) {
            // When the uid being viewed differs from the signed-in user, the family relation is
            // updated and both ids are sent.
            paramMap["familyUserId"] = userUid
            paramMap["mainUserId"] = UserSessionStore.currentUser?.uid
            // 异步请求网络
            postRequest(
                "/family/updateFmRelation",
                paramMap,
                false,
                false,
                CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
            )
                .toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType))
                .await()
        } else {
            // When the user is viewing themselves, including the case where both ids are null,
            // both uid fields carry the same id and the user's own alarm config is updated.
            paramMap["createUserUid"] = UserSessionStore.currentUser?.uid
            paramMap["uid"] = userUid
            // 异步请求网络
            postRequest(
                "/user-monitor-alarm-config/updateMonitorAlarmConfig",
                paramMap,
                false,
                false,
                CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
            )
                .toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType))
                .await()
        }
    }
}
