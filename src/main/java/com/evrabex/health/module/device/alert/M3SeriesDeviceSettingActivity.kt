package com.evrabex.health.module.device.alert

import android.content.Context
import android.content.Intent
import app.binding.ActivityContainerBinding
import com.evrabex.health.common.CommonActivity

/**
 * 智能手表-M3系列 - 设置容器
 */
class M3SeriesDeviceSettingActivity : CommonActivity<ActivityContainerBinding>() {

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, M3SeriesDeviceSettingActivity::class.java))
        }
    }

    override fun createBinding(): ActivityContainerBinding {
        return ActivityContainerBinding.inflate(layoutInflater)
    }

    override fun onInitParams() {
        loadFragment(DeviceFunctionFragment::class.java)
    }
}
