/*
 * Edits or creates an alarm in a dialog. The hour and minute wheels and the once, everyday and
 * per-day checkboxes are filled from alarm. Saving writes them back as minutes since midnight plus
 * an eight-character repeat string. alarm and callback are only read while the dialog initialises
 * and on clicks, so they must be set before it is shown. The dialog reports through callback, with
 * false for save and true for delete, then dismisses itself.
 */
package com.evrabex.health.module.device.seriescontact

import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import com.evrabex.health.common.BaseDialogFragment
import com.evrabex.health.entity.IW36Alarm
import com.evrabex.health.tools.ResourceUtils
import app.binding.AlarmSeriesEditDialogBinding
import app.drawable.ColorRes
import wheel.ArrayWheelAdapter

class AlarmEditFragment : BaseDialogFragment<AlarmSeriesEditDialogBinding>() {
    /**
     * Alarm being edited. Null means a new alarm: delete is hidden, the wheels start at 12:12 and
     * once is checked.
     */
    var alarm: IW36Alarm? = null

    //true 表示点击删除，false 表示 点击保持
    var callback: ((IW36Alarm?, Boolean) -> Unit)? = null

    override fun createBinding(inflater: LayoutInflater): AlarmSeriesEditDialogBinding {
        return AlarmSeriesEditDialogBinding.inflate(inflater)
    }

    override fun onInitParams() {
        setupWheels()
        // Repeat string rule: first character 0 means once, and all ones means everyday. Otherwise
        // character i+1 sets day checkbox i, e.g. "10100000" checks only box 1.
        alarm?.repeatValue?.let {
            if (it.first().toString() == "0") {
                binding.once.isChecked = true
            } else {
                if (it.all { it == '1' }) {
                    binding.everyday.isChecked = true
                } else {
                    val substring = it.substring(1)
                    for (i in substring.indices) {
                        (binding.checkBoxLayout.getChildAt(i) as CheckBox).isChecked =
                            substring[i] == '1'
                    }
                }
            }
        }
        if (alarm == null) binding.once.isChecked = true
        binding.delete.visibility = if (alarm == null) View.GONE else View.VISIBLE
    }

    override fun onInitData() {
        // Once and everyday each clear the other mode and all day boxes, and any day box clears
        // both, so only one of the three choices stays checked.
        binding.once.setOnClickListener {
            binding.everyday.isChecked = false
            val checkBoxLayout = binding.checkBoxLayout
            for (i in 0 until checkBoxLayout.childCount) {
                (checkBoxLayout.getChildAt(i) as CheckBox).isChecked = false
            }
        }
        binding.everyday.setOnClickListener {
            binding.once.isChecked = false
            val checkBoxLayout = binding.checkBoxLayout
            for (i in 0 until checkBoxLayout.childCount) {
                (checkBoxLayout.getChildAt(i) as CheckBox).isChecked = false
            }
        }

        val checkBoxLayout = binding.checkBoxLayout
        for (i in 0 until checkBoxLayout.childCount) {
            checkBoxLayout.getChildAt(i).setOnClickListener {
                binding.once.isChecked = false
                binding.everyday.isChecked = false
            }
        }
        binding.saveSetting.setOnClickListener {
            // An existing alarm is updated in place, so the caller's object already holds the new
            // values when callback runs. Saving always sets the alarm enabled.
            val newOne = alarm ?: IW36Alarm()
            // Wheel indices equal the hour and minute themselves, e.g. 7 and 30 give 450.
            newOne.time = binding.hourPicker.currentItem * 60 + binding.minutePicker.currentItem
            newOne.enable = 1
            if (binding.once.isChecked) {
                newOne.repeatValue = "00000000"
            } else if (binding.everyday.isChecked) {
                newOne.repeatValue = "11111111"
            } else {
                // Custom days are a leading 1 followed by one flag per day box, in child order.
                // With seven boxes and only the first checked this gives "11000000". If no box is
                // checked, it is 1 followed by zeros.
                val builder = StringBuilder()
                builder.append("1")
                val checkBoxLayout = binding.checkBoxLayout
                for (i in 0 until checkBoxLayout.childCount) {
                    builder.append(
                        if ((checkBoxLayout.getChildAt(i) as CheckBox).isChecked) "1" else "0"
                    )
                }
                newOne.repeatValue = builder.toString()
            }
            callback?.invoke(newOne, false)
            dismiss()
        }

        binding.delete.setOnClickListener {
            // Passes the alarm as given. The button is only visible when alarm is non-null.
            callback?.invoke(alarm,true)
            dismiss()
        }
    }

    /**
     * The wheels hold the plain numbers 0–23 and 0–59, so an item index is the value itself.
     * Cyclic wheels wrap from 23 to 0 and from 59 to 0.
     */
    private fun setupWheels() {
        //时
        val hour = alarm?.let { it.time / 60 } ?: 12
        //分
        val minute = alarm?.let { it.time % 60 } ?: 12

        val hourPicker = binding.hourPicker
        hourPicker.setTextSize(20f)
        hourPicker.setTextColorCenter(ResourceUtils.getColor(ColorRes.md_theme_primary))
        hourPicker.setItemsVisibleCount(5)
        hourPicker.setAlphaGradient(true)
        hourPicker.setCyclic(true)
        hourPicker.adapter = ArrayWheelAdapter((0..23).toList())
        hourPicker.currentItem = hour //设置当前item,也就是选中的内容
        hourPicker.requestLayout()

        val minutePicker = binding.minutePicker
        minutePicker.setTextSize(20f)
        minutePicker.setTextColorCenter(ResourceUtils.getColor(ColorRes.md_theme_primary))
        minutePicker.setItemsVisibleCount(5)
        minutePicker.setAlphaGradient(true)
        minutePicker.setCyclic(true)
        minutePicker.adapter = ArrayWheelAdapter((0..59).toList())
        minutePicker.currentItem = minute //设置当前item
        minutePicker.requestLayout()
    }
}
