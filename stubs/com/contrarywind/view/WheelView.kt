package com.contrarywind.view

// Stands in for Android-PickerView's WheelView (com.contrarywind:wheelview, not served here):
// a vertical wheel showing the adapter's items around the selected one, turned by dragging.

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import wheel.ArrayWheelAdapter
import kotlin.math.abs
import kotlin.math.roundToInt

class WheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    enum class DividerType { FILL, WRAP, CIRCLE }

    var adapter: ArrayWheelAdapter<*>? = null
        set(value) {
            field = value
            currentItem = 0
        }
    var currentItem = 0
        set(value) {
            val count = adapter?.getItemsCount() ?: 0
            field = if (count == 0) 0 else if (cyclic) Math.floorMod(value, count) else value.coerceIn(0, count - 1)
            invalidate()
        }
    var label = ""
    private var cyclic = false
    private var visibleCount = 5
    private var alphaGradient = false
    private var lineSpacing = 2f
    private var dividerType = DividerType.FILL
    private var centerColor = Color.BLACK
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER; textSize = sp(16f) }
    private val divider = Paint().apply { color = Color.LTGRAY; strokeWidth = 2f }
    private var offset = 0f
    private var lastY = 0f

    private val itemHeight get() = paint.textSize * lineSpacing

    private fun sp(v: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, resources.displayMetrics)

    fun setTextSize(size: Float) { paint.textSize = sp(size); requestLayout() }
    fun setTextColorCenter(color: Int) { centerColor = color; invalidate() }
    fun setItemsVisibleCount(count: Int) { visibleCount = if (count % 2 == 0) count + 1 else count; requestLayout() }
    fun setAlphaGradient(enabled: Boolean) { alphaGradient = enabled }
    fun setCyclic(enabled: Boolean) { cyclic = enabled }
    fun setLineSpacingMultiplier(multiplier: Float) { lineSpacing = multiplier; requestLayout() }
    fun setDividerColor(color: Int) { divider.color = color }
    fun setDividerType(type: DividerType) { dividerType = type }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), (itemHeight * visibleCount).roundToInt())
    }

    override fun onDraw(canvas: Canvas) {
        val adapter = adapter ?: return
        val count = adapter.getItemsCount()
        val center = height / 2f
        for (i in -(visibleCount / 2 + 1)..(visibleCount / 2 + 1)) {
            var index = currentItem + i
            if (cyclic && count > 0) index = Math.floorMod(index, count) else if (index !in 0 until count) continue
            val y = center + i * itemHeight + offset
            val distance = abs(y - center) / (itemHeight * (visibleCount / 2 + 1))
            paint.color = if (i == 0) centerColor else Color.GRAY
            paint.alpha = if (alphaGradient) ((1 - distance.coerceIn(0f, 1f)) * 255).toInt() else 255
            canvas.drawText("${adapter.getItem(index)}$label", width / 2f, y - (paint.ascent() + paint.descent()) / 2, paint)
        }
        val inset = if (dividerType == DividerType.FILL) 0f else width / 4f
        canvas.drawLine(inset, center - itemHeight / 2, width - inset, center - itemHeight / 2, divider)
        canvas.drawLine(inset, center + itemHeight / 2, width - inset, center + itemHeight / 2, divider)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> lastY = event.y
            MotionEvent.ACTION_MOVE -> {
                offset += event.y - lastY
                lastY = event.y
                val steps = (offset / itemHeight).toInt()
                if (steps != 0) {
                    currentItem -= steps
                    offset -= steps * itemHeight
                }
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                currentItem -= (offset / itemHeight).roundToInt()
                offset = 0f
                performClick()
            }
        }
        return true
    }
}
