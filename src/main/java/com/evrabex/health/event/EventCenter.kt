package com.evrabex.health.event

/** 事件上报的内容整理：异常转成上报用的文字 */
class EventCenter private constructor() {
    fun getErrorInfo(e: Throwable): String = e.stackTraceToString().take(2000)

    companion object {
        private val instance = EventCenter()
        fun getInstance() = instance
    }
}
