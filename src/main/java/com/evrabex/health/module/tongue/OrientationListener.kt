/*
 * Turns sensor orientation degrees into a Surface rotation and sets it as the fragment's
 * imageCapture target rotation whenever imageCapture is non-null.
 */
package com.evrabex.health.module.tongue

import android.content.Context
import android.view.OrientationEventListener
import android.view.Surface

class OrientationListener(
    private val fragment: TongueCaptureFragment, context: Context
) : OrientationEventListener(context) {
    override fun onOrientationChanged(orientation: Int) {
        // Monitors orientation values to determine the target rotation value
        if (orientation == ORIENTATION_UNKNOWN) {
            // An unknown orientation leaves the previously set target rotation in place.
            return
        } else {
            // For example, 100 maps to ROTATION_270, while 330 and 10 both map to ROTATION_0.
            val rotation = when (orientation) {
                in 45 until 135 -> Surface.ROTATION_270
                in 135 until 225 -> Surface.ROTATION_180
                in 225 until 315 -> Surface.ROTATION_90
                else -> Surface.ROTATION_0
            }
            fragment.imageCapture?.targetRotation = rotation
        }
    }

}
