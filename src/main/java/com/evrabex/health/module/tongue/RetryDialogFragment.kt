/*
 * Shows a failure reason with close and retry buttons; message is read only in onInitParams, so
 * changing it after that leaves the shown text unchanged.
 */
package com.evrabex.health.module.tongue

import android.view.LayoutInflater
import app.binding.TongueFailTipDialogBinding
import com.evrabex.health.common.BaseDialogFragment

class RetryDialogFragment : BaseDialogFragment<TongueFailTipDialogBinding>() {
    var message: String = ""
    var onRetry: (() -> Unit)? = null
    override fun onInitParams() {
        binding.reason.text = message
    }

    override fun onInitData() {
        binding.close.setOnClickListener { dismiss() }
        binding.reRec.setOnClickListener {
            // A null onRetry makes retry behave like close.
            onRetry?.invoke()
            dismiss()
        }
    }

    override fun createBinding(inflater: LayoutInflater): TongueFailTipDialogBinding =
        TongueFailTipDialogBinding.inflate(inflater)
}
