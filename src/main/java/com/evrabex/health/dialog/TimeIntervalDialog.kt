/*
 * Bottom-anchored, screen-wide ruler picker for a single Float value. Callers normally use the
 * companion helpers, which set the title and unit and an onRulerInit lambda that gives the
 * RulerView its range, and then show the dialog. onInitData registers a value listener that
 * mirrors the ruler into rulerValue, wires the buttons and then runs onRulerInit. Confirm passes
 * rulerView.currentValue to onConfirm and dismisses.
 */
package com.evrabex.health.dialog

import android.view.Gravity
import android.view.LayoutInflater
import androidx.fragment.app.FragmentManager
import app.binding.DialogRulerBinding
import app.drawable.StringRes
import com.evrabex.health.common.AppStorage
import com.evrabex.health.common.BaseDialogFragment
import com.evrabex.health.tools.ResourceUtils
import com.evrabex.health.view.RulerView

class TimeIntervalDialog : BaseDialogFragment<DialogRulerBinding>() {

    /** 回调：初始化标尺数值范围，参数为 RulerView 引用 */
    var onRulerInit: ((RulerView) -> Unit)? = null

    /** 回调：确认后将当前值抛出 */
    var onConfirm: ((Float) -> Unit)? = null

    /** 对话框标题 */
    var title: String = ""
    /** 单位文本，如 "cm" / "kg" */
    var unit: String = ""
    /** 副标题提示文本 */
    var subtitle: String = ""
    /** 是否整数模式 */
    var isIntegerMode: Boolean = false

    override fun onStart() {
        super.onStart()
        // The width comes from AppStorage's screen width, while the height keeps the window's
        // current value. This runs in onStart because the dialog's window exists by then.
        dialog?.window?.let { window ->
            window.setLayout(
                AppStorage.instance.getScreenWidth(),
                window.attributes.height
            )
        }
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }

    override fun createBinding(inflater: LayoutInflater): DialogRulerBinding {
        return DialogRulerBinding.inflate(inflater)
    }

    override fun onInitData() {
        binding.rulerView.setOnValueChangedListener { new ->
            binding.rulerValue.text = if (isIntegerMode) {
                new.toInt().toString()
            } else {
                new.toString()
            }
        }

        binding.cancel.setOnClickListener {
            dismiss()
        }

        binding.confirm.setOnClickListener {
            // The raw Float is reported even in integer mode, so a caller that wants whole numbers
            // must round it itself.
            onConfirm?.invoke(binding.rulerView.currentValue)
            dismiss()
        }

        // This runs after the listener is registered, so any value change the ruler reports while
        // its range is being set also reaches the label.
        onRulerInit?.invoke(binding.rulerView)
    }

    override fun onInitParams() {
        binding.title.text = title
        binding.rulerUnit.text = unit
        binding.tip.text = subtitle
    }

    companion object {

        /**
         * Weight preset with a range of 30 to 120 kg and a 0.1 interval. initValue is passed
         * unchanged as the ruler's default, and confirmation goes straight to the given onConfirm.
         */
        fun showWeight(fragmentManager: FragmentManager,
                       initValue: Float,
                       onConfirm: ((Float) -> Unit)?,
                       ) {
            val dialog = TimeIntervalDialog().apply {
                title = ResourceUtils.getStringRes(StringRes.weight)
                unit = "kg"
                subtitle = ""
                isIntegerMode = false
                onRulerInit = { rulerView ->
                    rulerView.setValue(
                        min = 30.0f,
                        max = 120.0f,
                        default = initValue,
                        mainInterval = 0.1f,
                        units = 10
                    )
                }
                this.onConfirm = onConfirm
            }
            dialog.show(fragmentManager, null)
        }

        /**
         * Height preset with the same settings as showWeight, except for the title, the cm unit
         * and a range of 90 to 220.
         */
        fun showHeight(fragmentManager: FragmentManager,
                       initValue: Float,
                       onConfirm: ((Float) -> Unit)?
        ) {
            val dialog = TimeIntervalDialog().apply {
                title = ResourceUtils.getStringRes(StringRes.height)
                unit = "cm"
                subtitle = ""
                isIntegerMode = false
                onRulerInit = { rulerView ->
                    rulerView.setValue(
                        min = 90.0f,
                        max = 220.0f,
                        default = initValue,
                        mainInterval = 0.1f,
                        units = 10
                    )
                }
                this.onConfirm = onConfirm
            }
            dialog.show(fragmentManager, null)
        }

        /**
         * Length preset with a range of 30 to 300 cm; otherwise it is identical to showHeight.
         */
        fun showLength(fragmentManager: FragmentManager,
                       initValue: Float,
                       onConfirm: ((Float) -> Unit)?
        ) {
            val dialog = TimeIntervalDialog().apply {
                title = ResourceUtils.getStringRes(StringRes.m62)
                unit = "cm"
                subtitle = ""
                isIntegerMode = false
                onRulerInit = { rulerView ->
                    rulerView.setValue(
                        min = 30.0f,
                        max = 300.0f,
                        default = initValue,
                        mainInterval = 0.1f,
                        units = 10
                    )
                }
                this.onConfirm = onConfirm
            }
            dialog.show(fragmentManager, null)
        }

    }
}
