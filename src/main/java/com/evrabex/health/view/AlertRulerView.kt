/*
 * Shows a value picked on a ruler widget together with a name, unit and tip from an inflated
 * layout, for setting health alert limits or a location interval. Callers pick one of the set
 * methods to fill the ruler and labels for one measurement. Each ruler change updates the value
 * label and is then forwarded to onRulerValueChangedListener.
 */
package com.evrabex.health.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.binding.AlertRulerBinding
import app.drawable.StringRes
import com.evrabex.health.tools.NumberFormatUtils

class AlertRulerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated on first access, which happens in init, and attached to this view.
     */
    private val binding by lazy { AlertRulerBinding.inflate(LayoutInflater.from(context), this, true) }
    /**
     * When 1, the label shows one decimal place; any other value shows the float cut to an integer
     * by toInt, e.g. 98.7 shows as "98".
     */
    var valueType = 0

    init {
        binding.rulerView.setOnValueChangedListener { value ->
            binding.alertValue.text = if (valueType == 1) {
                NumberFormatUtils.formatFloat(value, 1)
            }
            else {
                value.toInt().toString()
            }
            // The listener gets the raw float, not the formatted text, and ?.invoke skips the call
            // when no listener is set.
            onRulerValueChangedListener?.invoke(value)
        }
    }

    /**
     * Only the ruler is set here, so the name, unit and tip stay as the layout or an earlier call
     * left them.
     */
    fun setBpRulerLimit(defaultValue: Float = 160f) {
        binding.rulerView.setValue(40f, 180f, defaultValue, 1f, 10)
    }

    fun setHrRulerLimit(isHigh: Boolean, defaultValue: Float = 90f) {
        binding.valueUnit.setText(StringRes.beats_per_min)
        if (isHigh) {
            binding.alertName.setText(StringRes.hr_too_high_alert)
        } else {
            binding.alertName.setText(StringRes.hr_too_low_alert)
        }
        binding.rulerView.setValue(30f, 180f, defaultValue, 1f, 10)
        binding.rulerTip.setText(StringRes.normal_hr_range)
    }

    fun setLocationInterval(defaultValue: Float = 30f) {
        binding.valueUnit.setText(StringRes.minute)
        binding.alertName.setText(StringRes.interval_time)
        // Clears any tip left from a previous configuration.
        binding.rulerTip.text = ""
        binding.rulerView.setValue(10f, 480f, defaultValue, 10f, 6)
    }

    fun setSpo2hRulerLimit(defaultValue: Float = 98f) {
        binding.rulerView.setValue(70f, 100f, defaultValue, 1f, 5)
        binding.alertName.setText(StringRes.spo2h_too_low_alert)
        binding.valueUnit.setText("%")
        binding.rulerTip.setText(StringRes.normal_spo2h_range_tip)
    }

    /**
     * isAir chooses between two fixed argument sets, and the labels are left unchanged.
     */
    fun setTempRulerLimit(isAir: Boolean, defaultValue: Float = 160f) {
        if(isAir){
            binding.rulerView.setValue(34f, 45f, defaultValue, 0.1f, 10)
        } else {
            binding.rulerView.setValue(28f, 38f, defaultValue, 0.1f, 10)
        }
    }

    var onRulerValueChangedListener: ((value: Float) -> Unit)? = null

    /**
     * Gives callers direct access to the child views.
     */
    fun gv(): AlertRulerBinding {
        return binding
    }

}
