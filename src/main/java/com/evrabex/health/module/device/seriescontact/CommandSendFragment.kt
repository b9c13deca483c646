/*
 * Dialog that takes a command text and an importance switch, and sends them as an alert message
 * through IW36CommandSender. Confirm checks the text first, then runs the send inside execute,
 * with a loading indicator shown in onStart and hidden in onFinally.
 */
package com.evrabex.health.module.device.seriescontact

import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import app.binding.DialogIw36VoiceBinding
import app.drawable.StringRes
import com.evrabex.health.common.BaseDialogFragment
import com.evrabex.health.network.execute
import com.evrabex.health.tools.ToastUtils

class CommandSendFragment  : BaseDialogFragment<DialogIw36VoiceBinding>() {

    override fun createBinding(inflater: LayoutInflater) = DialogIw36VoiceBinding.inflate(inflater)

    override fun onInitData() {
        binding.cancel.setOnClickListener {
            dismiss()
        }
        binding.confirm.setOnClickListener {
            // Empty input gets an error toast and returns before execute is called, so no send is
            // attempted.
            if (binding.voiceContent.text.isNullOrEmpty()) {
                ToastUtils.showError("请输入指令内容")
                return@setOnClickListener
            }
            execute(
                scope = lifecycleScope,
                block = {
                    val isImportant = binding.voiceSwitch.isChecked
                    val content = binding.voiceContent.text.toString()
                    IW36CommandSender.sendAlertMessage(
                        isImportant,
                        content
                    )
                    ToastUtils.showMessage(StringRes.command_sent)
                    this@CommandSendFragment.dismiss()
                },
                null,
                onStart = {
                    this.showLoading(StringRes.operating)
                },
                onFinally = {
                    this.dismissLoading()
                }
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart so back presses and outside taps do not close the dialog; it closes
        // through the cancel button or after the send call returns.
        isCancelable = false
    }

}
