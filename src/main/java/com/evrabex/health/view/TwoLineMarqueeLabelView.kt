/*
 * Shows a list of labels as two horizontally scrolling rows that keep moving while the content is
 * wider than the view. setLabels replaces the stored items and rebuilds both rows, putting items
 * alternately on the top and bottom row. After the next layout pass, content wider than the view
 * gets many more copies of the items appended, and a per-frame scroll loop starts. The isRunning
 * flag is shared by the start, loop and stop methods, and detaching from the window clears it.
 */
package com.evrabex.health.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

import com.evrabex.health.entity.HPLabelItem
import com.evrabex.health.tools.ResourceUtils

import app.drawable.ColorRes
import app.drawable.DrawableIds

class TwoLineMarqueeLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : HorizontalScrollView(context, attrs) {

    private val container = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
    }

    private val line1 = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
    }

    private val line2 = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
    }

    private val labels = mutableListOf<HPLabelItem>()

    /**
     * scrollBy takes whole pixels, so this value is truncated each frame: 1f moves one pixel per
     * frame, and anything below 1f would not move the view.
     */
    private var scrollSpeed = 1f
    private var isRunning = false

    /** ---------------- 可自定义属性 ---------------- */

    var itemTextSizeSp = 14f

    /**
     * Converts with the screen density, so 20 dp at density 2.0 gives 40 px; these values are read
     * only when a label is built, so changes apply from the next setLabels.
     */
    var itemPaddingH = getDp(20)
    var itemPaddingV = getDp(5)

    var itemMarginStart = getDp(10)
    var itemMarginTop = getDp(10)

    init {
        isHorizontalScrollBarEnabled = false
        container.addView(line1)
        container.addView(line2)
        addView(container)
    }

    /** 外部设置数据 */
    fun setLabels(list: List<HPLabelItem>) {
        labels.clear()
        labels.addAll(list)
        updateViews()
    }

    /** 生成一个 TextView */
    private fun buildTextView(item: HPLabelItem): TextView {
        return TextView(context).apply {
            text = item.gradeText
            setTextSize(TypedValue.COMPLEX_UNIT_SP, itemTextSizeSp)
            // Only a value of exactly 1 gets the error styling; any other value gets the normal
            // styling.
            if(item.isAbnormal==1){
                setBackgroundResource(DrawableIds.shape_tran_white_r90)
                setTextColor(ResourceUtils.getColor(ColorRes.label_error))
            }else{
                setBackgroundResource(DrawableIds.shape_round_rect_tran_r90)

                setTextColor(ResourceUtils.getColor(ColorRes.text_1_rev))
            }
            setPadding(itemPaddingH, itemPaddingV, itemPaddingH, itemPaddingV)


            val lp = LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            lp.marginStart=itemMarginStart
            lp.topMargin=itemMarginTop

            layoutParams = lp
        }
    }

    private fun getDp(dp: Int): Int {
        return (dp * resources.displayMetrics.density).toInt()
    }

    /** 强制更新 UI */
    private fun updateViews() {
        line1.removeAllViews()
        line2.removeAllViews()

        if (labels.isEmpty()) return

        // 初始添加一组
        labels.forEachIndexed { index, item ->
            val tv = buildTextView(item)
            // Even indexes go to the top row and odd ones to the bottom, so five labels give three
            // on top and two below.
            if (index % 2 == 0) line1.addView(tv)
            else line2.addView(tv)
        }

        // 内容宽度超过自身宽度才开启滚动
        post {
            // Runs after layout so both widths are measured; narrow content stays static and never
            // starts the loop.
            if (container.width > width) {

                // 循环追加，制造满屏滚动效果
                repeat(60) {
                    labels.forEachIndexed { index, item ->
                        val tv = buildTextView(item)
                        if (index % 2 == 0) line1.addView(tv)
                        else line2.addView(tv)
                    }
                }

                startLoop()
            }
        }
    }

    /** 循环滚动 */
    private fun loopScroll() {
        if (!isRunning) {
            return
        }

        scrollBy(scrollSpeed.toInt(), 0)

        // Schedules the next step for the next animation frame; once isRunning is false, the next
        // call returns and the chain ends.
        postOnAnimation { loopScroll() }
    }

    private fun startLoop() {
        // Prevents a second frame chain, which would double the scroll speed.
        if (isRunning) return
        isRunning = true
        loopScroll()
    }

    private fun stopLoop() {
        isRunning = false
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopLoop()
    }
}
