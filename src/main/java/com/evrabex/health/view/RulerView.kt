package com.evrabex.health.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.drawable.AttrRes
import kotlin.math.roundToInt

/**
 * A horizontal ruler from min to max in steps of mainInterval, a long tick every `units` steps;
 * dragging it moves the value under the centre line.
 */
class RulerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var min = 0f
    private var max = 100f
    private var step = 1f
    private var units = 10
    private var steps = 0
    private var onValueChanged: ((Float) -> Unit)? = null
    private val density = resources.displayMetrics.density
    private val gap = 10 * density
    private val line = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY; strokeWidth = density }
    private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY; textSize = 12 * density; textAlign = Paint.Align.CENTER }
    private var lastX = 0f
    private var offset = 0f

    init {
        // The range the layout gives: minValue..maxValue from currentValue, steps of gradationUnit, a long tick every numberPerCount
        context.obtainStyledAttributes(attrs, intArrayOf(AttrRes.currentValue, AttrRes.gradationUnit, AttrRes.maxValue, AttrRes.minValue, AttrRes.numberPerCount)).run {
            setValue(getFloat(3, min), getFloat(2, max), getFloat(0, getFloat(3, min)), getFloat(1, step), getInt(4, units))
            recycle()
        }
    }

    val currentValue: Float get() = ((min + steps * step) * 100).roundToInt() / 100f

    fun setValue(min: Float, max: Float, default: Number, mainInterval: Float, units: Int) {
        this.min = min
        this.max = max
        this.step = mainInterval
        this.units = units
        moveTo(((default.toFloat().coerceIn(min, max) - min) / mainInterval).roundToInt())
    }

    fun setOnValueChangedListener(listener: (Float) -> Unit) {
        onValueChanged = listener
    }

    private fun moveTo(target: Int) {
        steps = target.coerceIn(0, ((max - min) / step).roundToInt())
        onValueChanged?.invoke(currentValue)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val center = width / 2f
        val total = ((max - min) / step).roundToInt()
        for (i in 0..total) {
            val x = center + (i - steps) * gap + offset
            if (x < 0 || x > width) continue
            val long = i % units == 0
            canvas.drawLine(x, 0f, x, height * if (long) 0.5f else 0.3f, line)
            if (long) canvas.drawText("${((min + i * step) * 10).roundToInt() / 10f}", x, height * 0.85f, text)
        }
        canvas.drawLine(center, 0f, center, height * 0.6f, line)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> lastX = event.x
            MotionEvent.ACTION_MOVE -> {
                offset += event.x - lastX
                lastX = event.x
                val moved = (offset / gap).toInt()
                if (moved != 0) {
                    offset -= moved * gap
                    moveTo(steps - moved)
                }
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                offset = 0f
                invalidate()
                performClick()
            }
        }
        return true
    }
}
