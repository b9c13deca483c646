/*
 * Sets the picker dialog's type to six flags, with only the first one true.
 */
package com.evrabex.health.module.healthDoc

import pickerbuilder.DialogBuilder

object ShowDialogInitializer : Function1<DialogBuilder, Unit> {
    override fun invoke(dialog: DialogBuilder) {
        dialog.setType(booleanArrayOf(true, false, false, false, false, false))
    }
}
