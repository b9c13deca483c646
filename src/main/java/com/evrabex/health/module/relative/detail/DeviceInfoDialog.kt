package com.evrabex.health.module.relative.detail

import android.view.LayoutInflater
import android.view.View
import app.binding.AlertDialogBinding
import com.evrabex.health.common.BaseDialogFragment

/** The relative's device: its model as the title, its introduction as the text. */
class DeviceInfoDialog : BaseDialogFragment<AlertDialogBinding>() {
    private var deviceModel: String? = null
    private var deviceIntroduce: String? = null

    fun setDeviceModel(model: String?) {
        deviceModel = model
    }

    fun setDeviceIntroduce(introduce: String?) {
        deviceIntroduce = introduce
    }

    override fun createBinding(inflater: LayoutInflater) = AlertDialogBinding.inflate(inflater)

    override fun onInitParams() {
        binding.alertTitle.text = deviceModel.orEmpty()
        binding.alertContent.text = deviceIntroduce.orEmpty()
        binding.cancel.visibility = View.GONE
        binding.confirm.setOnClickListener { dismiss() }
    }
}
