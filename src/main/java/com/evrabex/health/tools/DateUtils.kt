package com.evrabex.health.tools

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Dates and millisecond times to and from text in a given pattern (local time zone). */
object DateUtils {
    fun format(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)
    fun format(millis: Long, pattern: String) = format(Date(millis), pattern)
    fun formatDate(date: Date, pattern: String) = format(date, pattern)
    fun formatDate(millis: Long, pattern: String) = format(millis, pattern)
    fun formatTime(millis: Long, pattern: String) = format(millis, pattern)
    fun formatMillis(millis: Long, pattern: String) = format(millis, pattern)
    fun formatCalendar(calendar: Calendar, pattern: String) = format(calendar.time, pattern)

    fun parse(text: String, pattern: String): Long = SimpleDateFormat(pattern, Locale.getDefault()).parse(text)!!.time
    fun parseToMillis(text: String, pattern: String) = parse(text, pattern)
    fun parseDateTime(text: String, pattern: String): Long? = runCatching { parse(text, pattern) }.getOrNull()

    fun getYear(calendar: Calendar) = calendar.get(Calendar.YEAR)
    fun setYear(calendar: Calendar, year: Int) = calendar.set(Calendar.YEAR, year)
}

fun Date.toFormat(pattern: String) = DateUtils.format(this, pattern)
fun Date.formatDate(pattern: String) = DateUtils.format(this, pattern)
fun String.parseDateMillis(pattern: String) = DateUtils.parse(this, pattern)
var Calendar.year: Int
    get() = DateUtils.getYear(this)
    set(value) = DateUtils.setYear(this, value)
