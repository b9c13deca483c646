package com.evrabex.health.tools

import android.text.TextUtils

object DigitStringValidator {
    /** A mainland mobile number: 11 digits, the first one 1. */
    fun isValid(text: CharSequence?) = text != null && Regex("1\\d{10}").matches(text)
    fun isPhoneValid(text: CharSequence?) = isValid(text)
    fun isDigits(text: CharSequence?) = !text.isNullOrEmpty() && TextUtils.isDigitsOnly(text)
    fun join(separator: CharSequence, items: Iterable<Any?>): String = TextUtils.join(separator, items)
}
