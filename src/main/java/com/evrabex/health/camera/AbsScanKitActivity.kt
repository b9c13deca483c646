/*
 * Abstract base activity for barcode scanning. Once camera permission is granted, it builds a
 * scan-kit RemoteView that reads QR, Code 128 and Data Matrix codes inside a centred square. It
 * adds the view at full size to the container the subclass supplies and hands every decoded result
 * to the subclass's onScanResult. The activity's lifecycle callbacks are forwarded to the view.
 * The view is only created inside the block launched on lifecycleScope, so callbacks that arrive
 * before then find it null and are skipped.
 */
package com.evrabex.health.camera

import android.Manifest
import android.graphics.Rect
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanBase
import com.evrabex.health.common.AppStorage
import com.evrabex.health.common.CommonActivity
import com.evrabex.health.network.launchX
import com.evrabex.health.tools.Logger
import com.evrabex.health.tools.dp2px
import com.evrabex.health.tools.getStringRes
import com.evrabex.health.tools.showToast
import app.drawable.StringRes

abstract class AbsScanKitActivity<T : ViewBinding> : CommonActivity<T>() {
    companion object

    /**
     * Null until the launched block in onCreate builds it, which is why every lifecycle forward
     * below goes through a safe call.
     */
    var scanView: RemoteView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launchX {
            // When the camera permission is refused, a toast is shown and the activity is
            // finished.
            if (!requestPermissions(getStringRes(StringRes.desc_request_camera_permission), listOf(Manifest.permission.CAMERA))) {
                showToast(StringRes.lack_of_needed_permission)
                finish()
            }
            scanView = buildRemoteView()
            // Passes the activity's saved state on to the view before the view is added to the
            // container.
            scanView?.onCreate(savedInstanceState)
            getBarcodeContainer().addView(scanView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
            ))
            // Logs the first result's originalValue, or "empty" when the array is null or has no
            // items, then passes the whole array to the subclass.
            scanView?.setOnResultCallback {
                Logger.debug(this@launchX::class.java.simpleName, it?.getOrNull(0)?.originalValue ?: "empty")
                onScanResult(it!!)
            }
        }
    }

    abstract fun onScanResult(results: Array<HmsScan>)
    /**
     * The returned layout hosts the scan view, which is added with MATCH_PARENT width and height.
     */
    abstract fun getBarcodeContainer(): ViewGroup

    override fun onDestroy() {
        super.onDestroy()
        scanView?.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        scanView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        scanView?.onResume()
    }

    override fun onStart() {
        super.onStart()
        scanView?.onStart()
    }

    override fun onStop() {
        super.onStop()
        scanView?.onStop()
    }

    private fun buildRemoteView(): RemoteView {
        val boundingBox = computeBoundingBox()

        return RemoteView.Builder().apply {
            setContext(this@AbsScanKitActivity)
            setBoundingBox(boundingBox)
            setFormat(HmsScanBase.QRCODE_SCAN_TYPE, HmsScanBase.CODE128_SCAN_TYPE, HmsScanBase.DATAMATRIX_SCAN_TYPE)
            setContinuouslyScan(false)
        }.build()
    }

    /**
     * Builds a square of dp2px(300) pixels centred on the stored screen size. For example, on a
     * 1080 by 2400 screen where dp2px(300) gives 900, halfTarget is 450, so left is 90, right is
     * 990, top is 750 and bottom is 1650.
     */
    private fun computeBoundingBox(): Rect {
        val w = AppStorage.instance.getScreenWidth()
        val h = AppStorage.instance.getScreenHeight()

        val targetSideLength = dp2px(300)
        val halfTarget = targetSideLength / 2

        return Rect().apply {
            left = w / 2 - halfTarget
            right = w / 2 + halfTarget
            top = h / 2 - halfTarget
            bottom = h / 2 + halfTarget
        }
    }
}
