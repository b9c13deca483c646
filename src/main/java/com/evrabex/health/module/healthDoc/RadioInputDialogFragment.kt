/*
 * Dialog that asks for a marital status and a text entry, checks that both are filled, and passes
 * them to onConfirm before closing.
 */
package com.evrabex.health.module.healthDoc

import android.view.LayoutInflater
import app.binding.MaritalDialogBinding
import app.drawable.StringRes
import com.evrabex.health.common.BaseDialogFragment
import com.evrabex.health.tools.ToastUtils

class RadioInputDialogFragment : BaseDialogFragment<MaritalDialogBinding>() {

    /**
     * Receives the status code and the entered text. If this is null, confirming only closes the
     * dialog.
     */
    var onConfirm: ((Int, CharSequence) -> Unit)? = null

    override fun onInitData() {
        binding.run {
            confirm.click {
                val id = marryRadioGroup.checkedRadioButtonId
                val content = fertilityContent.text.toString()
                // checkedRadioButtonId is -1 when no button is selected. A missing choice or empty
                // text therefore shows a toast and keeps the dialog open.
                if (id < 0 || content.isEmpty()) {
                    ToastUtils.show(StringRes.content_should_not_be_empty)
                    return@click
                }
                // Status codes are married 1, unmarried 0 and divorced 2. Any other id also gives
                // 0.
                val result = when (id) {
                    married.id -> 1
                    unmarried.id -> 0
                    divorced.id -> 2
                    else -> 0
                }
                onConfirm?.invoke(result, content)
                dismiss()
            }
            cancel.click {
                dismiss()
            }
        }
    }


    override fun createBinding(inflater: LayoutInflater): MaritalDialogBinding {
        return MaritalDialogBinding.inflate(inflater)
    }

}
