package pickerview

// Stands in for Android-PickerView's TimePickerView (com.contrarywind:Android-PickerView, not served here):
// year/month/day/hour/minute/second wheels (those the builder's type turns on), shown in the builder's container.

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.contrarywind.view.WheelView
import pickerbuilder.DialogBuilder
import wheel.ArrayWheelAdapter
import java.util.Calendar

class TimePickerView(private val builder: DialogBuilder) {
    private val context = builder.container?.context ?: builder.context!!
    val contentView: View = if (builder.layoutRes != 0) {
        LayoutInflater.from(context).inflate(builder.layoutRes, builder.container, false)
    } else {
        LinearLayout(context).apply { repeat(6) { addView(WheelView(context), LinearLayout.LayoutParams(0, -2, 1f)) } }
    }
    private val wheels = mutableListOf<WheelView>().also { collect(contentView, it) }
    private val fields = intArrayOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND)
    private val start = builder.start ?: Calendar.getInstance().apply { set(1900, 0, 1) }
    private val end = builder.end ?: Calendar.getInstance().apply { set(2100, 11, 31) }

    init {
        builder.bgColor?.let { contentView.setBackgroundColor(it) }
        contentView.setPadding(builder.padding, builder.padding, builder.padding, builder.padding)
        if (builder.gravity != 0) (contentView as? LinearLayout)?.gravity = builder.gravity
        wheels.forEachIndexed { i, wheel ->
            wheel.visibility = if (builder.type.getOrElse(i) { false }) View.VISIBLE else View.GONE
            if (builder.labelVisible) wheel.label = builder.labels.getOrElse(i) { "" }
            wheel.setCyclic(builder.cyclic)
            builder.wheelSettings.forEach { it(wheel) }
        }
        builder.onLayout?.invoke(contentView)
        setDate(builder.date ?: Calendar.getInstance())
        builder.container?.addView(contentView)
    }

    private fun collect(view: View, out: MutableList<WheelView>) {
        if (view is WheelView) out.add(view) else if (view is ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it), out) }
    }

    private fun setDate(date: Calendar) {
        val ranges = listOf(start.get(Calendar.YEAR)..end.get(Calendar.YEAR), 1..12, 1..31, 0..23, 0..59, 0..59)
        wheels.take(6).forEachIndexed { i, wheel ->
            wheel.adapter = ArrayWheelAdapter(ranges[i].toList())
            wheel.currentItem = date.get(fields[i]) - ranges[i].first + if (i == 1) 1 else 0
        }
    }

    /** The chosen date, kept within the builder's range. */
    private fun selected(): Calendar {
        val calendar = Calendar.getInstance().apply { clear() }
        wheels.take(6).forEachIndexed { i, wheel ->
            val value = wheel.adapter!!.getItem(wheel.currentItem) as Int
            calendar.set(fields[i], if (i == 1) value - 1 else if (i == 2) value.coerceAtMost(calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) else value)
        }
        return if (calendar.before(start)) start else if (calendar.after(end)) end else calendar
    }

    fun returnData() = builder.onTimeSelect(selected().time, contentView)

    fun show() {
        contentView.visibility = View.VISIBLE
    }

    fun getOutsideView(): View? = builder.container
    fun setBackCancelable(cancelable: Boolean) {}
    fun setOutsideCancelable(cancelable: Boolean) {}
    fun setOutsideTouchable(touchable: Boolean) {}
    fun setDimBackground(dim: Boolean) {}
}
