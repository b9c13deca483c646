/*
 * Shows the alert switch list without the fall alert entry, sends each user toggle to the server
 * and then reloads the list. Toggles are ignored until loaded is set, which happens only after the
 * first load succeeds.
 */
package com.evrabex.health.module.device.alert

import androidx.lifecycle.lifecycleScope
import app.drawable.StringRes
import com.evrabex.health.entity.AlertSwitchConfig
import com.evrabex.health.module.device.BaseAlertFragment
import com.evrabex.health.network.execute
import com.evrabex.health.network.launchX

class AlertSwitchFragment : BaseAlertFragment() {

    var loaded = false

    override fun onSwitchChanged(position: Int, isChecked: Boolean, data: AlertSwitchConfig) {
        if(loaded){
            val switch = alertSwitchConfigs.getOrNull(position)
            // A toggle is sent only when it differs from the stored state, or when no entry exists
            // at that position. A reload that sets the same value therefore does not send it
            // again.
            if (switch == null || switch.isEnable != isChecked) { // 确保数据状态未同步
                lifecycleScope.launchX {
                    updateSwitch(data.name, isChecked)
                    loadAlertData()
                }
            }
        }

    }

    override fun onInitListener() {
        lifecycleScope.execute({
            loadAlertData()
            loaded = true

        }, null, {
            showLoading(StringRes.loading)
        }, {
            dismissLoading()
        })
    }

    override fun onInitParams() {
        setTitle(StringRes.alert_reminder)
        alertSwitchConfigs.removeIf { it.name == StringRes.fall_alert }
        // 初始化列表数据
        setupRecyclerView()

    }
}
