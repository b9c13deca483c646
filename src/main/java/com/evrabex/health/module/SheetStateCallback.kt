/*
 * Meets the bottom sheet callback contract with empty overrides, so attaching it adds no reaction
 * to sheet state changes or sliding.
 */
package com.evrabex.health.module

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class SheetStateCallback : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {

    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {

    }
}
