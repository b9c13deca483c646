/*
 * Shows a CalendarView where the user picks a day, and gives the chosen time in milliseconds to
 * onDateSelected on confirm. Callers set selectedDate and the callbacks before the view is set up.
 * onInitParams applies the date and the limits. The change listener writes each pick back into
 * calendarView.date, so confirm can read it from there.
 */
package com.evrabex.health.dialog

import android.view.LayoutInflater
import android.widget.CalendarView
import app.binding.CalendarDialogBinding
import com.evrabex.health.common.BaseDialogFragment
import com.evrabex.health.tools.Logger
import java.util.Calendar

class CalendarDialog : BaseDialogFragment<CalendarDialogBinding>() {

    // 公开属性，供外部配置
    var selectedDate: Long = 0L
    var onDateSelected: ((Long) -> Unit)? = null
    var onCalendarReady: ((CalendarView) -> Unit)? = null

     override fun onInitData() {
        // 取消按钮点击事件
        binding.cancel.setOnClickListener { dismiss() }
    
        // 日期选择监听
        binding.calendarView.setOnDateChangeListener { _, year, month, dayOfMonth ->
            Logger.log(this::class.java.simpleName, "$year-$month-$dayOfMonth")
            // Starts from the current moment and replaces only year, month and day, so the stored
            // time keeps the current hour and minute. The listener and Calendar.set both use
            // zero-based months, so they agree.
            val newDate = Calendar.getInstance().apply {
                set(year, month, dayOfMonth)
            }
            binding.calendarView.date = newDate.timeInMillis
        }
    
        // 确认按钮点击事件
        binding.confirm.setOnClickListener {
            val selected = binding.calendarView.date
            onDateSelected?.invoke(selected)
            dismiss()
        }
    }

    /**
     * 初始化参数
     */
    override fun onInitParams() {
        // 设置日历最大日期 = 系统当前时间
        val now = Calendar.getInstance()
    
        // 未设置选中日期时，默认选中当前时间
        if (selectedDate <= 0) {
            selectedDate= now.timeInMillis
        }
        binding.calendarView.date = selectedDate
        binding.calendarView.maxDate = now.timeInMillis
    
        // 设置日历最小日期 = 系统当前时间 - 2年
        val minDate = Calendar.getInstance().apply {
            add(Calendar.YEAR, -2)
        }
        binding.calendarView.minDate = minDate.timeInMillis
        // This runs last, so the callback sees the final date and limits and can still override
        // them.
        onCalendarReady?.invoke(binding.calendarView)
    }

    override fun createBinding(inflater: LayoutInflater) =
        CalendarDialogBinding.inflate(inflater)
}
