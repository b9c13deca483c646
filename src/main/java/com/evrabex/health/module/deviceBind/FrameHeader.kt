package com.evrabex.health.module.deviceBind

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.binding.SupportDeviceBinding
import app.drawable.Layout
import app.drawable.ViewIds
import com.bumptech.glide.Glide
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.evrabex.health.common.BaseFragment
import com.evrabex.health.common.navigateToFragment
import com.evrabex.health.entity.PlatformSupportDevice
import com.evrabex.health.mmkv.DeviceRepository
import com.evrabex.health.network.execute
import com.evrabex.health.network.getErrorMsg

/**
 * 手动添加：平台支持的设备列表，选中型号后输入IMEI绑定
 */
class FrameHeader : BaseFragment<SupportDeviceBinding>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        SupportDeviceBinding.inflate(inflater, container, false)

    override fun onInitParams() {
        binding.rvDevice.setup {
            addType<PlatformSupportDevice>(Layout.item_rv_supported_device)
            onBind {
                val device = getModel<PlatformSupportDevice>()
                findView<TextView>(ViewIds.deviceTypeName).text = device.deviceName
                findView<TextView>(ViewIds.deviceTypeDesc).text = device.deviceIntroduce
                Glide.with(context).load(device.picturePath).into(findView<ImageView>(ViewIds.deviceImg))
            }
            onClick(ViewIds.supportDeviceLayout) {
                navigateToFragment<BindDeviceFragment>(this@FrameHeader, bundleOf("arg2" to getModel<PlatformSupportDevice>()))
            }
        }
        binding.refreshLayout.setOnRefreshListener { loadDevices() }
    }

    override fun onInitData() {
        binding.loadView.showLoading()
        loadDevices()
    }

    private fun loadDevices() {
        lifecycleScope.execute({
            val devices = DeviceRepository.fetchReleasedDevices()
            binding.rvDevice.models = devices
            if (devices.isEmpty()) binding.loadView.showNoData() else binding.loadView.showEnd()
        }, { binding.loadView.showLoadFail(it.getErrorMsg()) }, onFinally = { binding.refreshLayout.isRefreshing = false })
    }
}
