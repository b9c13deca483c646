package com.evrabex.health.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

interface VerificationAction {
    fun setOnVerificationCodeChangedListener(listener: OnVerificationCodeChangedListener)

    interface OnVerificationCodeChangedListener {
        fun onVerCodeChanged(s: CharSequence, start: Int, before: Int, count: Int)
        fun onInputCompleted(s: CharSequence)
    }
}

/** A digits-only input of the SMS code's length that reports each change and the completed code. */
class VerificationCodeEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs), VerificationAction {
    private val figures = 6
    private var listener: VerificationAction.OnVerificationCodeChangedListener? = null

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        filters = arrayOf(InputFilter.LengthFilter(figures))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                listener?.onVerCodeChanged(s, start, before, count)
                if (s.length == figures) listener?.onInputCompleted(s)
            }
            override fun afterTextChanged(s: Editable) {}
        })
    }

    override fun setOnVerificationCodeChangedListener(listener: VerificationAction.OnVerificationCodeChangedListener) {
        this.listener = listener
    }
}
