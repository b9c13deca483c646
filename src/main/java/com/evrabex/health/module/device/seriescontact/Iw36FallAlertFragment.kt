/*
 * Provides a fall-alert settings screen with a fall-detection switch and a protection level from 1
 * to 10. onInitListener loads alertData, sets the level row's enabled state and label, then sets
 * dataLoaded so that switch events are acted on. Toggling fall detection or picking a level builds
 * a raw command array and sends it through IW36CommandSender, while other switches go through
 * updateSwitch. Each of these paths then calls onInitListener to reload. onInitParams must prune
 * the switch list before setupRecyclerView builds it.
 */
package com.evrabex.health.module.device.seriescontact

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.drawable.StringRes
import app.drawable.ViewIds
import com.drake.brv.utils.bindingAdapter
import com.evrabex.health.dialog.IntervalPickerDialog
import com.evrabex.health.entity.AlertSwitchConfig
import com.evrabex.health.module.device.BaseAlertFragment
import com.evrabex.health.network.execute
import com.evrabex.health.network.launchX
import com.evrabex.health.tools.ResourceUtils

/**
 * IW36系列 - 提醒设置页面
 * 提供跌倒检测开关和防护等级调节功能
 */
class Iw36FallAlertFragment: BaseAlertFragment() {

    /**
     * 标识数据是否已加载完成
     */
    private var dataLoaded = false

    override fun onSwitchChanged(position: Int, enable: Boolean, data: AlertSwitchConfig) {
        // 如果数据还未加载完成，忽略开关变化事件
        if (!dataLoaded) return
        // Skips events whose state already matches the stored config; an out-of-range position
        // yields null, which never equals enable, so the event proceeds.
        if (alertSwitchConfigs.elementAtOrNull(position)?.isEnable == enable) return

        lifecycleScope.launchX {
            when (data.name) {
                StringRes.fall_alert -> {
                    // 更新开关状态及其依赖 UI
                    binding.fallSensitiveLayout.isEnabled = enable
                    // While fall detection is off, the level row is disabled and drawn at half
                    // opacity.
                    binding.fallSensitiveLayout.alpha = if (enable) 1f else 0.5f

                    // 更新开关状态
                    alertData?.fallDown = if (enable) 1 else 0

                    // 构建跌倒检测指令
                    val commands = alertData?.let {
                        // Keeps the stored level, and nothing is sent while alertData is still
                        // null.
                        buildFallCommands(if (enable) 1 else 0, it.fallSensitive)
                    }
                    commands?.let {
                        IW36CommandSender.sendRawCommand(userUid, it)
                    }
                }
                else -> {
                    updateSwitch(data.name, enable)
                }
            }
            // Reloads after every switch change, whichever branch ran.
            onInitListener()
        }
    }

    /**
     * 构建跌倒检测相关的指令数组
     * @param fallDown 跌倒检测开关 (1: 开, 0: 关)
     * @param fallSensitive 防护等级 (1-10)
     */
    private fun buildFallCommands(fallDown: Int, fallSensitive: Int): Array<String> {
        // Returns 31 hex strings that are fixed except index 22 (switch) and index 23 (level),
        // each formatted as two uppercase hex digits; for example, fallDown 1 and level 10 give
        // "0x01" and "0x0A".
        return buildList {
            add("0x38")
            add("0x0A")
            add("0x08")
            add("0x0F")
            add("0x00")
            addAll(List(15) { "0x00" })
            add("0x03")
            add("0x0F")
            add(String.format("0x%02X", fallDown))
            add(String.format("0x%02X", fallSensitive))
            add("0x0F")
            add("0x00")
            add("0x01")
            add("0x05")
            add("0x01")
            add("0x00")
            add("0x00")
        }.toTypedArray()
    }

    override fun onInitData() {
        binding.apply {
            fallSensitiveLayout.setOnClickListener {
                // 显示跌倒检测防护等级选择弹窗 (1-10级)
                IntervalPickerDialog(
                    values = (1..10).toList(),
                    displayLabel = { "等级$it" },
                    onSelected = { selectedIndex ->
                        // 选择等级时跌倒检测开关固定为开启
                        lifecycleScope.launchX {
                            val commands = alertData?.let {
                                // Maps picker index 0–9 to level 1–10, so index 4 sends level 5.
                                buildFallCommands(1, selectedIndex + 1)
                            }
                            commands?.let {
                                IW36CommandSender.sendRawCommand(userUid, it)
                            }
                            // Reloads so that the switch, level label and alertData reflect the
                            // latest stored values.
                            onInitListener()
                        }
                    }
                ).show(parentFragmentManager, null)
            }

            alertRecyclerView.bindingAdapter.onClick(ViewIds.complexEntranceLayout) {
                // 点击无操作
            }
        }
    }

    override fun onInitListener() {
        lifecycleScope.execute({
            alertData = loadAlertData()
            val enable = alertData?.fallDown == 1
            binding.fallSensitiveLayout.isEnabled = enable
            binding.fallSensitiveLayout.alpha = if (enable) 1f else 0.5f

            // 格式化防护等级显示
            val fallSensitive = alertData?.fallSensitive ?: 1
            // A null level is shown as 1, and a value outside 1–10 leaves the previous label in
            // place.
            if (fallSensitive in 1..10) {
                binding.level.text = String.format(ResourceUtils.getString(StringRes.format_level), fallSensitive)
            }
            // 标记数据加载完成
            dataLoaded = true
        }, null, { showLoading(StringRes.loading) }, { dismissLoading() })
    }

    override fun onInitParams() {
        setTitle(StringRes.alert_reminder)
        // Must run before setupRecyclerView so that the blood pressure entry never appears in the
        // list.
        alertSwitchConfigs.removeIf { it.name == StringRes.blood_pressure_alert }
        setupRecyclerView()
        binding.fallSensitiveLayout.visibility = View.VISIBLE
        binding.iw36FallAlertLevelTip.visibility = View.VISIBLE
    }
}
