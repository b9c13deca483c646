package com.evrabex.health.tools

import android.text.InputFilter

object InputFilterFactory {
    /** A name: at most 20 characters, letters (Chinese included) and digits only. */
    fun nameFilters() = arrayOf(
        InputFilter.LengthFilter(20),
        InputFilter { source, start, end, _, _, _ -> source.subSequence(start, end).filter { it.isLetterOrDigit() } }
    )
}
