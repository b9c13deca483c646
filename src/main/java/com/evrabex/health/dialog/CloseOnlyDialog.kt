/*
 * Shows a tip dialog built from the DialogReportIdentifyTipBinding layout. Its only wired action
 * is the close button, which dismisses it, and no result or callback goes back to the caller.
 */
package com.evrabex.health.dialog

import android.view.LayoutInflater
import app.binding.DialogReportIdentifyTipBinding
import com.evrabex.health.common.BaseDialogFragment

/**
 * 点击关闭按钮即关闭的提示对话框。
 */
class CloseOnlyDialog : BaseDialogFragment<DialogReportIdentifyTipBinding>() {

    override fun createBinding(inflater: LayoutInflater): DialogReportIdentifyTipBinding {
        return DialogReportIdentifyTipBinding.inflate(inflater)
    }

    override fun onInitData() {
        binding.close.setOnClickListener {
            dismiss()
        }
    }
}
