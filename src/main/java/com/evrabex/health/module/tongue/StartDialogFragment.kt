/*
 * Tip dialog with close and start buttons that both only dismiss it; it takes no parameters and
 * reports no result to whoever shows it.
 */
package com.evrabex.health.module.tongue

import android.view.LayoutInflater
import app.binding.TongueFrontTipDialogBinding
import com.evrabex.health.common.BaseDialogFragment

class StartDialogFragment : BaseDialogFragment<TongueFrontTipDialogBinding>() {

    override fun onInitData() {
        binding.close.setOnClickListener { dismiss() }
        binding.start.setOnClickListener { dismiss() }
    }

    override fun createBinding(inflater: LayoutInflater): TongueFrontTipDialogBinding =
        TongueFrontTipDialogBinding.inflate(inflater)
}
