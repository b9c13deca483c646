package com.evrabex.health.dialog

import android.view.LayoutInflater
import android.widget.TextView
import app.binding.DialogListBinding
import app.drawable.Layout
import com.drake.brv.utils.setup
import com.evrabex.health.common.BaseDialogFragment
import kotlin.reflect.typeOf

/** A list of [values] shown by [displayLabel]; a tap reports the item's index to [onSelected] and closes. */
class IntervalPickerDialog<T>(
    private val values: List<T>,
    private val onSelected: (Int) -> Unit,
    private val displayLabel: (T) -> String,
) : BaseDialogFragment<DialogListBinding>() {

    override fun createBinding(inflater: LayoutInflater) = DialogListBinding.inflate(inflater)

    override fun onInitParams() {
        binding.dialogList.setup {
            interfacePool[typeOf<Any>()] = { Layout.item_rv_dialog_list }
            onBind {
                (itemView as TextView).text = displayLabel(getModel())
                itemView.setOnClickListener {
                    onSelected(modelPosition)
                    dismiss()
                }
            }
        }.models = values
    }

    companion object {
        fun <T> factory(values: List<T>, onSelect: (Int) -> Unit, labelConverter: (T) -> String) =
            IntervalPickerDialog(values, onSelect, labelConverter)
    }
}
