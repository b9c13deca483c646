/*
 * Shows a simple alert with a title, a message and cancel and confirm buttons, configured through
 * public fields set by the caller. onInitParams copies those fields into the views, so changing
 * them afterwards has no effect. Each button runs its optional callback first and then dismisses
 * the dialog.
 */
package com.evrabex.health.dialog

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import app.binding.AlertDialogBinding
import com.evrabex.health.common.BaseDialogFragment
import com.evrabex.health.tools.KeyboardUtils

class MessageDialog : BaseDialogFragment<AlertDialogBinding>() {
    var title: String? = null
    var message: String? = null
    var cancelText: String? = null
    var confirmText: String? = null
    var cancelVisible: Boolean = true

    var onCancel: (() -> Unit)? = null
    var onConfirm: (() -> Unit)? = null

    private fun onCancelClick(v: View) {
        onCancel?.invoke()
        dismiss()
    }

    private fun onConfirmClick(v: View) {
        onConfirm?.invoke()
        dismiss()
    }

    override fun onInitData() {
        binding.cancel.setOnClickListener { onCancelClick(it) }
        binding.confirm.setOnClickListener { onConfirmClick(it) }
    }

    override fun onInitParams() {
        // orEmpty() clears the view when the value is null, rather than keeping the layout's text.
        binding.alertTitle.text = title.orEmpty()
        binding.alertContent.text = message.orEmpty()
        // A null keeps the button's layout text, while an empty string blanks it.
        cancelText?.let { binding.cancel.text = it }
        confirmText?.let { binding.confirm.text = it }
        // When cancelVisible is false, only the confirm button is shown.
        binding.cancel.visibility = if (cancelVisible) View.VISIBLE else View.GONE
        // Without a title, the message is shown in the title view instead
        if (title.isNullOrEmpty()) {
            // Hides the keyboard through the content view before that view is removed from layout.
            KeyboardUtils.hideSoftInput(binding.alertContent)
            binding.alertContent.visibility = View.GONE
            binding.alertTitle.text = message
            // Resets the typeface, so the message doesn't take on the title view's typeface.
            binding.alertTitle.typeface = Typeface.DEFAULT
        }
    }

    override fun createBinding(inflater: LayoutInflater): AlertDialogBinding {
        return AlertDialogBinding.inflate(inflater)
    }
}
