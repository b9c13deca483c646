/*
 * Lets the user toggle two alert switches: the message-notification switch is kept only in local
 * AppSettings, while the sport-alert switch is read from and written to the server. onInitParams
 * restores the local switch, onInitListener loads the server value into the sport switch, and
 * onInitData attaches listeners that save each later change to the matching store.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package com.evrabex.health.module.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.binding.NotifySetBinding
import app.drawable.StringRes
import com.evrabex.health.common.BaseFragment
import com.evrabex.health.entity.AlertDeviceData
import com.evrabex.health.mmkv.AppSettings
import com.evrabex.health.mmkv.DeviceRepository
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.network.ResultBodyParser
import com.evrabex.health.network.execute
import com.evrabex.health.network.launchX
import com.evrabex.health.network.postRequest
import rxhttp.toAwait
import rxhttp.wrapper.cache.CacheMode
import java.util.HashMap
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * 预警设置页
 *
 * 包含两个开关：
 * 1. 消息通知：保存到本地 AppSettings
 * 2. 运动预警：调用接口同步到服务端
 */
class AlertSettingsFragment : BaseFragment<NotifySetBinding>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): NotifySetBinding = NotifySetBinding.inflate(inflater, container, false)

    /**
     * Each listener fires on every checked-state change, including changes made by assigning
     * isChecked in code.
     */
    override fun onInitData() = with(binding) {
        // 消息通知开关：变更时立即保存到本地
        notifySwitch.setOnCheckedChangeListener { _, isChecked -> AppSettings.setMessageNotification(isChecked) }

        // 运动预警开关：变更时调用接口更新服务端告警配置
        sportNotifySwitch.setOnCheckedChangeListener { _, isChecked -> lifecycleScope.launchX { updateAlertConfig(isChecked) } }
    }

    /**
     * The empty onError drops any load failure, so the sport switch is left as it was.
     */
    override fun onInitListener() {
        // 进入页面时加载当前告警配置并同步开关，加载失败时忽略
        lifecycleScope.execute(
            block = { loadSwitchState() },
            onError = { }
        )
    }

    /** 拉取告警配置（仅关注运动开关状态），用于初始化界面开关位置 */
    private suspend fun loadSwitchState() = with(binding) {
        val data: AlertDeviceData = DeviceRepository.fetchAlertDevice(UserSessionStore.getCurrentUser()?.uid)
        // Only a sportSwitch of exactly 1 counts as on; 0 or any other value unchecks the switch.
        sportNotifySwitch.isChecked = data.sportSwitch == 1
    }

    /**
     * 将用户切换的开关状态写回服务端
     *
     * @param sportSwitch 运动预警开关，true=开启 false=关闭
     */
    private suspend fun updateAlertConfig(sportSwitch: Boolean) {
        val params = HashMap<String, Any?>()
        // Both uid fields carry the current user's uid, or null when there is no current user.
        params["createUserUid"] = UserSessionStore.getCurrentUser()?.uid
        params["uid"] = UserSessionStore.getCurrentUser()?.uid
        // 以 1/0 表示开/关
        params["sportSwitch"] = if (sportSwitch) 1 else 0
        // The reply body is parsed as Any and then discarded, and await suspends until the request
        // finishes.
        postRequest("/user-monitor-alarm-config/updateMonitorAlarmConfig", params, false, false, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)
            .toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType))
            .await()
    }

    override fun onInitParams() {
        setTitle(StringRes.message_notification)
        // 从本地配置恢复"消息通知"开关状态
        binding.notifySwitch.isChecked = AppSettings.isMessageNotification()
    }
}
