/*
 * Base class for dialog fragments that inflate a view binding and place it in either an
 * AlertDialog or a plain Dialog, as chosen by getLayoutMode. onCreateDialog creates the binding
 * and the subclass hooks run from onCreateView. onStart resizes the window, and onDestroyView
 * drops the binding. Loading indicators are passed on to the host CommonActivity.
 */
package com.evrabex.health.common

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import app.drawable.Style

abstract class BaseDialogFragment<T : ViewBinding> : DialogFragment() {

    private var _binding: T? = null
    /**
     * Throws if read before onCreateDialog has run or after onDestroyView has cleared the backing
     * field.
     */
    val binding: T @JvmName("binding") get() = _binding!!
    /**
     * Lazy, so the host is looked up only on first use; the cast throws if the host activity is
     * not a CommonActivity.
     */
    private val activityLazy = lazy { requireActivity() as CommonActivity<*> }
    private val commonActivity get() = activityLazy.value

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = layoutInflater
        _binding = createBinding(inflater)
        val dialog = if (getLayoutMode() == 0) {
            val builder = AlertDialog.Builder(requireActivity(), Style.DialogFragmentTheme)
            builder.setView(binding!!.root)
            builder.create()
        } else {
            val dialog = Dialog(requireActivity(), Style.DialogFragmentTheme)
            dialog.setContentView(binding!!.root)
            dialog
        }
        dialog.setOnShowListener { }
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // Runs on each start, once the dialog exists, and sets the width to 80% of the screen
        // while keeping the window's current height. Multiplying before dividing keeps integer
        // precision: a 1080 px screen gives 8640 / 10 = 864 px.
        dialog?.window?.setLayout(
            (resources.displayMetrics.widthPixels * 8) / 10,
            dialog?.window?.attributes!!.height
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        onInitParams()
        onInitData()
        onInitListener()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    protected abstract fun createBinding(inflater: LayoutInflater): T

    // 返回 0 时用 AlertDialog 承载布局，其他值用普通 Dialog
    protected open fun getLayoutMode(): Int = 0
    protected open fun onInitParams() {}
    protected open fun onInitData() {}
    protected open fun onInitListener() {}

    /**
     * 显示等待框
     */
    fun showLoading(titleRes: Int) {
        commonActivity.showLoading(titleRes)
    }

    /**
     * 隐藏等待框
     */
    fun dismissLoading() {
        commonActivity.dismissLoading()
    }

    protected fun getBinding(): T = binding!!

    fun closeDialog() = dismiss()

    /** Whether a touch outside the dialog closes it. */
    fun setOutsideCancelable(cancelable: Boolean) = dialog?.setCanceledOnTouchOutside(cancelable)

    protected fun View.click(block: (View) -> Unit) = setOnClickListener(block)
}
