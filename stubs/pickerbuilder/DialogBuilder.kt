package pickerbuilder

// Stands in for Android-PickerView's TimePickerBuilder (com.contrarywind:Android-PickerView, not served here),
// under the names the app's callers use. It builds a pickerview.TimePickerView.

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.contrarywind.view.WheelView
import pickerview.TimePickerView
import java.util.Calendar
import java.util.Date

class DialogBuilder(val context: Context?, val onTimeSelect: (Date, View) -> Unit) {
    var layoutRes = 0
    var onLayout: ((View) -> Unit)? = null
    var type = booleanArrayOf(true, true, true, true, true, true)
    var labels = arrayOf("", "", "", "", "", "")
    var labelVisible = true
    var date: Calendar? = null
    var start: Calendar? = null
    var end: Calendar? = null
    var container: ViewGroup? = null
    var cyclic = false
    var padding = 0
    var gravity = 0
    var bgColor: Int? = null
    val wheelSettings = mutableListOf<(WheelView) -> Unit>()

    fun setLayoutRes(res: Int, listener: (View) -> Unit) = apply { layoutRes = res; onLayout = listener }
    fun setLayout(res: Int, listener: (View) -> Unit) = setLayoutRes(res, listener)
    fun setType(type: BooleanArray) = apply { this.type = type }
    fun setChecked(type: BooleanArray) = setType(type)
    fun setLabels(vararg labels: String) = apply { this.labels = arrayOf(*labels) }
    fun setLabelVisible(visible: Boolean) = apply { labelVisible = visible }
    fun setDate(date: Calendar?) = apply { this.date = date }
    fun setDefaultDate(date: Calendar?) = setDate(date)
    fun setRange(start: Calendar?, end: Calendar?) = apply { this.start = start; this.end = end }
    fun setDateRange(start: Calendar?, end: Calendar?) = setRange(start, end)
    fun setContainer(container: ViewGroup?) = apply { this.container = container }
    fun setDecorView(container: ViewGroup?) = setContainer(container)
    fun setCyclic(cyclic: Boolean) = apply { this.cyclic = cyclic }
    fun setPadding(padding: Int) = apply { this.padding = padding }
    fun setGravity(gravity: Int) = apply { this.gravity = gravity }
    fun setBgColor(color: Int) = apply { bgColor = color }
    fun setCancelable(cancelable: Boolean) = this
    fun setTitleVisible(visible: Boolean) = this
    fun setItemsVisibleCount(count: Int) = wheel { it.setItemsVisibleCount(count) }
    fun setTextSize(size: Int) = wheel { it.setTextSize(size.toFloat()) }
    fun setItemSpacing(spacing: Int) = wheel { it.setLineSpacingMultiplier(1f + spacing / 10f) }
    fun setDividerColor(color: Int) = wheel { it.setDividerColor(color) }
    fun setLineColor(color: Int) = setDividerColor(color)
    fun setTextColorCenter(color: Int) = wheel { it.setTextColorCenter(color) }
    fun setDividerType(type: WheelView.DividerType) = wheel { it.setDividerType(type) }

    private fun wheel(setting: (WheelView) -> Unit) = apply { wheelSettings.add(setting) }

    fun build() = TimePickerView(this)
}
