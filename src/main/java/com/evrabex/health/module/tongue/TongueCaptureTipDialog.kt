package com.evrabex.health.module.tongue

import android.view.LayoutInflater
import app.binding.DialogFaceTipBinding
import com.evrabex.health.common.BaseDialogFragment

/**
 * 拍摄教程提示弹窗
 */
class TongueCaptureTipDialog : BaseDialogFragment<DialogFaceTipBinding>() {
    override fun onInitData() {
        binding.close.setOnClickListener { closeDialog() }
        binding.start.setOnClickListener { closeDialog() }
    }

    override fun createBinding(inflater: LayoutInflater): DialogFaceTipBinding
        = DialogFaceTipBinding.inflate(inflater)
}
