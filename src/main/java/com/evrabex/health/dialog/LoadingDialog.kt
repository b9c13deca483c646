/*
 * Blocking progress dialog built directly in onCreateDialog from the dialog_loading_progress
 * layout. Its text comes from the "content" argument that newInstance stores. setMessage can
 * update the label afterwards and hides it when the text is null or empty.
 */
package com.evrabex.health.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.drawable.Layout
import app.drawable.Style
import app.drawable.ViewIds

/**
 * 全局 Loading 弹窗。
 * - 不可取消（点击空白不会关）
 * - 不可返回（系统返回键无效）
 * - 支持设置提示文案；为空则隐藏文本
 */
class LoadingDialog : DialogFragment() {
    private var messageView: TextView? = null
    private var message: String? = null

    override fun onStart() {
        super.onStart()
        // This fragment-level flag is set here as well as the Dialog-level flags below, so neither
        // back presses nor taps outside the dialog close it.
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogload = View.inflate(requireContext(),Layout.dialog_loading_progress, null)
        messageView = dialogload.findViewById(ViewIds.loadingStr)

        val initial = arguments?.getString("content")
        setMessage(initial)

        val builder = Dialog(requireContext(), Style.LoadingDialogTheme)
        builder.setContentView(dialogload)
        builder.setCanceledOnTouchOutside(false)
        builder.setCancelable(false)

        val dialog = builder
        // 居中显示
        dialog.window?.attributes?.gravity = Gravity.CENTER

        return dialog
    }

    /** 动态设置提示文案，空则隐藏 */
    fun setMessage(msg: String?) {
        // Before onCreateDialog runs, messageView is still null, so a call at that point changes
        // no view.
        message = msg
        messageView?.apply {
            visibility = if (msg.isNullOrEmpty()) View.GONE else View.VISIBLE
            text = msg ?: ""
        }
    }

    companion object {
        /**
         * Passing the text through arguments lets it survive the fragment being recreated by the
         * system.
         */
        fun newInstance(content: String): LoadingDialog {
            val fragment = LoadingDialog()
            val bundle = Bundle().apply {
                putString("content", content)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
