/*
 * A settings panel with an on/off toggle and a reminder-interval row shown in minutes. Checking
 * the toggle enables the interval row at full opacity, and unchecking it disables the row and dims
 * it to half opacity. Tapping the row calls showIntervalSelect if a caller has set it. Setting
 * interval writes the number into the row's label. The XML attribute showToggle sets whether the
 * toggle row is visible, defaulting to true, and the showToggle method can change this later.
 */
package com.evrabex.health.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.binding.ViewMeasureSettingBinding
import app.drawable.StringRes
import com.evrabex.health.R.styleable as Styleable

class DetectMeasureSetView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding by lazy {
        ViewMeasureSettingBinding.inflate(LayoutInflater.from(context), this, true)
    }
    var showIntervalSelect: (() -> Unit)? = null
    /**
     * The initializer stores 0 directly in the backing field, so the label is not updated until
     * interval is first assigned.
     */
    var interval = 0
        set(value) {
            binding.intervalTime.text = value.toString()
            field = value
        }

    init {
        context.obtainStyledAttributes(attrs, Styleable.DetectMeasureSetView).apply {
            val showToggle = getBoolean(Styleable.DetectMeasureSetView_showToggle, true)
            binding.measureSwitchLayout.visibility = if (showToggle) VISIBLE else GONE
            // The TypedArray must be recycled once its attributes have been read.
            recycle()
        }
        binding.intervalUnit.setText(StringRes.minute)
        // setToggleCheck also reaches this listener when it changes the checked state.
        binding.functionToggle.setOnCheckedChangeListener { _, isChecked ->
            binding.remindIntervalLayout.isEnabled = isChecked
            binding.remindIntervalLayout.alpha = if (isChecked) 1f else 0.5f
        }
        binding.remindIntervalLayout.setOnClickListener {
            showIntervalSelect?.invoke()
        }
    }

    fun getToggleState(): Boolean {
        // runCatching turns an exception into null, and comparing with true then gives false.
        return runCatching { binding.functionToggle.isChecked }.getOrNull() == true
    }

    fun setToggleCheck(checked: Boolean) {
        binding.functionToggle.isChecked = checked
    }

    fun showToggle(show: Boolean) {
        binding.measureSwitchLayout.visibility = if (show) VISIBLE else GONE
    }
}
