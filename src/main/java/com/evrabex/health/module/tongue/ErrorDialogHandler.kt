/*
 * Implements the function type (Throwable) -> Unit, so an instance can be passed wherever a plain
 * error lambda is expected and runs this cleanup each time it is invoked.
 */
package com.evrabex.health.module.tongue

import android.view.View
import android.widget.LinearLayout
import com.evrabex.health.network.getErrorMsg
import java.io.File

/**
 * Deletes the captured files, shows only the first mark and opens the retry dialog.
 */
class ErrorDialogHandler(
    private val fileList: List<File>,
    private val markList: List<LinearLayout>,
    private val owner: TongueCaptureFragment
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        for (file in fileList) {
            file.delete()
        }
        for ((i, mark) in markList.withIndex()) {
            // With three marks, index 0 becomes VISIBLE and indices 1 and 2 become GONE.
            mark.visibility = if (i == 0) View.VISIBLE else View.GONE
        }
        val reTryDF = RetryDialogFragment()
        reTryDF.message = throwable.getErrorMsg()
        reTryDF.show(owner.parentFragmentManager, null)
    }
}
