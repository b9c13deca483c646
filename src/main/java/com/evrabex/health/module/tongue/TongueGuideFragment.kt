/*
 * Shows the shooting example for the underside of the tongue.
 */
package com.evrabex.health.module.tongue

import android.view.LayoutInflater
import app.binding.TongueBackTipDialogBinding
import com.evrabex.health.common.BaseDialogFragment

/**
 * 拍照示范窗口
 */
class TongueGuideFragment : BaseDialogFragment<TongueBackTipDialogBinding>() {
    override fun onInitData() {
        // The close and start buttons both just dismiss the dialog.
        binding.close.setOnClickListener { closeDialog() }
        binding.start.setOnClickListener { closeDialog() }
    }

    override fun createBinding(inflater: LayoutInflater): TongueBackTipDialogBinding
        = TongueBackTipDialogBinding.inflate(inflater)
}
