/*
 * Generic text-input dialog that is configured through its public properties before it is shown.
 * onInitParams copies label and initialText into the views and hands the EditText to onViewReady.
 * onInitData wires the cancel and confirm buttons. Confirm reports the text only after it passes
 * both the emptiness check and the validator, while cancel always runs onCancel and then closes.
 */
package com.evrabex.health.dialog

import android.view.LayoutInflater
import android.widget.EditText
import app.binding.DialogInputBinding
import app.drawable.StringRes
import com.evrabex.health.common.BaseDialogFragment
import com.evrabex.health.tools.ToastUtils

/**
 * 公共的 EditText 输入对话框
 */
class EditTextDialog : BaseDialogFragment<DialogInputBinding>() {

    /** 对话框标题/标签文本 */
    var label: String = ""

    /** 输入框初始文本 */
    var initialText: String = ""

    /**
     * 对输入框进行自定义配置的回调。
     * 在初始化参数时调用，可用于设置 inputType、transformationMethod 等。
     */
    var onViewReady: (EditText) -> Unit = {}

    /** 取消按钮回调 */
    var onCancel: () -> Unit = {}

    /** 输入内容的校验，不通过时提示输入 */
    var validator: (String) -> Boolean = { true }

    /** 确认按钮回调，返回输入的文本内容 */
    var onConfirm: (String) -> Unit = {}

    override fun createBinding(inflater: LayoutInflater): DialogInputBinding {
        return DialogInputBinding.inflate(inflater)
    }

    override fun onInitData() {
        binding.cancel.setOnClickListener {
            onCancel()
            dismiss()
        }
        binding.confirm.setOnClickListener {
            // Empty or null text shows the hint toast before the validator is ever called. A
            // validator that returns false does the same, and in both cases the dialog stays open.
            if (binding.editInput.text.isNullOrEmpty() || !validator(binding.editInput.text.toString())) {
                ToastUtils.show(StringRes.hint_plz_input)
                return@setOnClickListener
            }
            onConfirm(binding.editInput.text.toString())
            dismiss()
        }
    }

    override fun onInitParams() {
        val text = initialText
        if (text.isNotEmpty()) {
            binding.editInput.setText(text)
        }
        binding.title.text = label
        onViewReady(binding.editInput)
    }
}
