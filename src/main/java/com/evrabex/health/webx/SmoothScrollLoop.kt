/*
 * Nudges a scroll view one pixel down and back up three times, waiting 200 ms before each move, so
 * it ends where it started.
 */
package com.evrabex.health.webx

import androidx.core.widget.NestedScrollView
import com.evrabex.health.tools.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

suspend fun CoroutineScope.smoothScrollLoop(view: NestedScrollView) {
    repeat(3) {
        delay(200)
        Logger.debug(this::class.java.simpleName, "smoothScrollBy-${it}")
        view.smoothScrollBy(0, 1) // 向下
        delay(200)
        view.smoothScrollBy(0, -1) // 向上
    }
}
