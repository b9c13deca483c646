/*
 * Shows one fragment in a container, chosen by the "operateAction" extra. A value of 1 opens
 * BindDeviceFragment with a DeviceModelInfo under "arg1", and 2 opens it with a
 * PlatformSupportDevice under "arg2". Any other value, including the default 0 when the extra is
 * missing, opens FrameHeader.
 */
package com.evrabex.health.module.deviceBind

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import app.binding.ActivityContainerBinding
import com.evrabex.health.common.CommonActivity
import com.evrabex.health.entity.DeviceModelInfo
import com.evrabex.health.entity.PlatformSupportDevice

/**
 * 通用添加、绑定设备页面
 */
class AddDeviceActivity : CommonActivity<ActivityContainerBinding>() {

    /**
     * Defaults to 0 when absent, which is what the no-argument start(context) relies on to reach
     * FrameHeader.
     */
    private val operateAction by lazy { intent.getIntExtra("operateAction", 0) }
    /**
     * Nullable, because getParcelableExtra returns null when the extra is missing.
     */
    private val modelInfo by lazy {
        intent.getParcelableExtra<DeviceModelInfo>("arg1")
    }

    private val platformSupportDevice by lazy {
        intent.getParcelableExtra<PlatformSupportDevice>("arg2")
    }

    override fun createBinding(): ActivityContainerBinding {
        return ActivityContainerBinding.inflate(layoutInflater)
    }

    override fun onInitParams() {
        if (operateAction == 1) {
            // The bundle keeps the same key as the intent extra, so the fragment reads "arg1" or
            // "arg2" to learn which case it got.
            loadFragment(BindDeviceFragment::class.java, bundleOf("arg1" to modelInfo))
        } else if (operateAction == 2) {
            loadFragment(BindDeviceFragment::class.java, bundleOf("arg2" to platformSupportDevice))
        } else {
            loadFragment(FrameHeader::class.java)
        }
    }

    /**
     * Each overload sets an action code and extra key that must match the branches in
     * onInitParams.
     */
    companion object LAUNCHER {
        fun start(context: Context) {
            context.startActivity(Intent(context, AddDeviceActivity::class.java))
        }

        /**
         * 直接去绑定某个设备
         */
        fun start(context: Context, modelInfo: DeviceModelInfo) {
            context.startActivity(Intent(context, AddDeviceActivity::class.java).apply {
                putExtra("operateAction", 1)
                putExtra("arg1", modelInfo)
            })
        }

        /**
         * 直接去绑定某个设备
         */
        fun start(context: Context, psd: PlatformSupportDevice) {
            context.startActivity(Intent(context, AddDeviceActivity::class.java).apply {
                putExtra("operateAction", 2)
                putExtra("arg2", psd)
            })
        }
    }


}
