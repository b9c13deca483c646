/*
 * Lets the user enter or scan a device IMEI and binds it to a device model. A DeviceModelInfo or
 * PlatformSupportDevice from the arguments prefills the field, and the field's end icon launches
 * ScanActivity, whose parsed result replaces the text. On the next-step click, the code resolves a
 * PlatformSupportDevice, passes it with the text to DeviceRepository.matchDevice under a loading
 * indicator, and then finishes the host activity.
 */
package com.evrabex.health.module.deviceBind

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.binding.AddDeviceByImeiBinding
import app.drawable.StringRes
import com.evrabex.health.camera.ScanActivity
import com.evrabex.health.common.BaseFragment
import com.evrabex.health.entity.DeviceModelInfo
import com.evrabex.health.entity.PlatformSupportDevice
import com.evrabex.health.mmkv.DeviceRepository
import com.evrabex.health.network.execute
import com.evrabex.health.tools.ResourceUtils
import com.evrabex.health.tools.ToastUtils

/**
 * 列表选中的项, 只需给定其中一个
 * 同时, 从扫描中返回的IMEI之类的
 */
class BindDeviceFragment : BaseFragment<AddDeviceByImeiBinding>() {

    private val deviceModelInfo: DeviceModelInfo? by lazy {
        arguments?.getParcelable("arg1")
    }

    private val platformDevice: PlatformSupportDevice? by lazy {
        arguments?.getParcelable("arg2")
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        AddDeviceByImeiBinding.inflate(inflater, container, false)

    /**
     * Both arguments may be present; platformDevice is applied second, so its imei overwrites the
     * model's uuid, and a null value leaves the field unchanged.
     */
    override fun onInitParams() {
        deviceModelInfo?.also {
            it.uuid?.also { uuid ->
                binding.imeiText.setText(uuid)
            }
        }
        platformDevice?.also {
            it.imei?.also { imei ->
                binding.imeiText.setText(imei)
            }
        }
    }

    override fun onInitData() {
        binding.imeiLayout.setEndIconOnClickListener {
            scanLauncher.launch(Intent(requireContext(), ScanActivity::class.java))
        }
        binding.nextStep.setOnClickListener {
            // Blank input never starts the coroutine and falls through to the input prompt toast.
            binding.imeiText.text?.toString().takeUnless { it.isNullOrEmpty() }?.also { imei ->
                lifecycleScope.execute(
                    block = {
                        val model = deviceModelInfo

                        if (model?.deviceAlias.isNullOrEmpty() && platformDevice == null) {
                            ToastUtils.showShort("缺少设备型号信息")
                            return@execute
                        }

                        val platformDevice = platformDevice
                            ?: DeviceRepository.getDeviceByAlias(model?.deviceAlias)

                        platformDevice!!.firstConnFlag = 1
                        val deviceName = platformDevice.deviceName
                            .takeUnless { str -> str.isNullOrEmpty() }
                            ?: platformDevice.name
                            ?: platformDevice.deviceModel

                        with(DeviceRepository) { platformDevice.matchDevice(deviceName, imei) }
                        ToastUtils.showSuccess(StringRes.bind_success)
                        requireActivity().finish()
                    },
                    null,
                    showLoading = { showLoading(StringRes.operating) },
                    hideLoading = { dismissLoading() }
                )
            } ?: ToastUtils.showShort(StringRes.plz_input_device_id)
        }
    }

    /**
     * Registered while the fragment is being constructed, as the Activity Result API requires
     * before the fragment is created.
     */
    private val scanLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode != Activity.RESULT_OK) return@registerForActivityResult

            // A cancelled scan already returned above; a missing arg1 extra passes null into
            // setText here.
            val code = it.data?.getStringExtra("arg1")
                ?.let { str -> ResourceUtils.parseDeviceCode(str) }
            binding.imeiText.setText(code)
        }
}
