/*
 * Shows a battery level as a progress bar from an inflated layout. The bar starts full, and
 * setBattery clamps any value before showing it.
 */
package com.evrabex.health.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.binding.BatteryBinding

class BatteryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding by lazy {
        BatteryBinding.inflate(LayoutInflater.from(context), this, true)
    }

    init {
        // Shows full until setBattery is first called.
        binding.progressBar.progress = 100;
    }

    /**
     * 设置电池电量（限制在 0..100）
     * @param battery 电量值
     *  @param max 最大值
     */
    fun setBattery(battery: Int, max: Int = 100){
        // Clamped to 0..100, e.g. -5 becomes 0 and 130 becomes 100.
        var progress = battery
        if (battery < 0){
            progress = 0;
        }else if ( battery > 100){
            progress = 100;
        }
        binding.progressBar.progress = progress;
    }
}
