/*
 * Hosts a date picker wheel in a full-width dialog pinned to the bottom, and passes the chosen
 * Date to onTimeSelected. Callers set title, selectedCalendar, the optional range and the
 * callbacks, or use Launcher.show. onInitParams then builds the picker inside pickerContainer. On
 * confirm the picker is asked to return its data, which reaches onTimeSelected only through the
 * callback given to DialogBuilder.
 */
package com.evrabex.health.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentManager
import app.binding.DateSetDialogBinding
import app.drawable.ColorRes
import app.drawable.Layout
import com.evrabex.health.common.AppStorage
import com.evrabex.health.common.BaseDialogFragment
import com.evrabex.health.tools.ResourceUtils
import pickerbuilder.DialogBuilder
import pickerview.TimePickerView
import java.util.Calendar
import java.util.Date

class TimePickerDialog : BaseDialogFragment<DateSetDialogBinding>() {

    // 公开属性配置
    var title: String? = null
    /**
     * Defaults to the moment the dialog object is created, not the moment it is shown.
     */
    var selectedCalendar: Calendar? = Calendar.getInstance()
    var onBuilderConfig: ((DialogBuilder) -> Unit)? = null
    var onTimeSelected: ((Date) -> Unit)? = null
    var startDate: Calendar? = null
    var endDate: Calendar? = null

    // 内部控件
    private var picker: TimePickerView? = null

    companion object Launcher {

        // 显示对话框的便捷方法
        fun show(
            fragmentManager: FragmentManager,
            onBuilderConfig: ((DialogBuilder) -> Unit)?,
            onTimeSelected: ((Date) -> Unit)?
        ) {
            // Title, range and selected date keep their defaults here, and the dialog is shown
            // with a null tag.
            TimePickerDialog().apply {
                this.onBuilderConfig = onBuilderConfig
                this.onTimeSelected = onTimeSelected
            }.show(fragmentManager, null)
        }
    }

    override fun onInitData() {

        binding.cancel.setOnClickListener { dismiss() }

        // 确认按钮事件
        binding.confirm.setOnClickListener {
            // picker is null only if showPicker has not run; then nothing is returned and the
            // dialog just closes.
            picker?.returnData()
            dismiss()
        }
        
    }

    override fun onInitParams() {
        title?.let { binding.title.text = it }
        showPicker()
    }

    override fun createBinding(inflater: LayoutInflater) =
        DateSetDialogBinding.inflate(inflater)

    fun showPicker() {
        // Only the first three of the six columns are enabled, all labels are empty, and the
        // callback ignores its second argument.
        val builder = DialogBuilder(context) { date, _ ->
            onTimeSelected?.invoke(date)
        }
            .setLayoutRes(Layout.view_picker_view) { }
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabels("", "", "", "", "", "")
            .setTextSize(24)
            .setItemSpacing(15)
            .setPadding(15)
            .setCyclic(false)
            .setContainer(binding.pickerContainer)
            .setCancelable(false)
            .setDividerColor(
                ResourceUtils.getColor(ColorRes.divider_1)
            )
            .setBgColor(
                ResourceUtils.getColor(ColorRes.windowBg_1)
            )
            .setLineColor(
                ResourceUtils.getColor(ColorRes.divider_1)
            )
            .setTextColorCenter(
                ResourceUtils.getColor(ColorRes.md_theme_primary)
            )
            .setLabelVisible(false)
            .setGravity(Gravity.CENTER)
            .apply {
                // The order matters. onBuilderConfig runs after the defaults and the date, so it
                // can override them. A startDate range is applied afterwards and replaces any
                // range the config set. Example: with startDate set and endDate null, the range
                // runs from startDate to the current time.
                setDate(selectedCalendar)
                onBuilderConfig?.invoke(this)
                startDate?.let { startDate ->
                    setRange(startDate, endDate ?: Calendar.getInstance())
                }
            }

        picker = builder.build()
        picker?.setBackCancelable(false)
        // The no-op listener makes the outside view take taps without acting on them. Together
        // with the two cancel flags, this keeps the picker open until confirm or cancel.
        picker?.getOutsideView()?.setOnClickListener(EmptyClickListener())
        picker?.setOutsideCancelable(false)
    }

    // 空的点击监听器
    class EmptyClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // 不执行任何操作
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            // Width becomes the stored screen width and the current height is kept.
            it.setLayout(AppStorage.instance.getScreenWidth(), it.attributes.height)
        }
        dialog?.window?.let {
            it.setGravity(Gravity.BOTTOM)
        }
    }
}
