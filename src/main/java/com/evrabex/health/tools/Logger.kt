package com.evrabex.health.tools

import android.util.Log

/** Logcat lines under a tag; the callers' flag (whether the line is worth keeping) does not change where it goes. */
object Logger {
    fun d(tag: String, message: String?, keep: Boolean = false) = Log.d(tag, message.orEmpty())
    fun debug(tag: String, message: String?, keep: Boolean = false) = d(tag, message, keep)
    fun log(tag: String, message: String?, keep: Boolean = false) = d(tag, message, keep)
    fun print(tag: String, message: String?, keep: Boolean = false) = d(tag, message, keep)
    fun i(tag: String, message: String?, keep: Boolean = false) = Log.i(tag, message.orEmpty())
    fun info(tag: String, message: String?, keep: Boolean = false) = i(tag, message, keep)
    fun l(tag: String, message: String?, keep: Boolean = false) = i(tag, message, keep)
    fun e(tag: String, message: String?, keep: Boolean = false) = Log.e(tag, message.orEmpty())
    fun error(tag: String, message: String?, keep: Boolean = false) = e(tag, message, keep)
}
