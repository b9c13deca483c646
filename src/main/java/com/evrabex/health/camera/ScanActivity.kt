/*
 * Shows the scan view supplied by the base class and returns the first decoded value to the caller
 * as the "arg1" extra with RESULT_OK. The close button goes through the back dispatcher, so it
 * leaves the result unset.
 */
package com.evrabex.health.camera

import android.content.Intent
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.binding.ScanActivityBinding
import com.google.zxing.client.android.BeepManager
import com.huawei.hms.ml.scan.HmsScan
import com.evrabex.health.tools.Logger

class ScanActivity : AbsScanKitActivity<ScanActivityBinding>() {

    private val beepManager: BeepManager by lazy { BeepManager(this) }

    override fun onInitData() {
        binding.close.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun createBinding(): ScanActivityBinding =
        ScanActivityBinding.inflate(LayoutInflater.from(this))

    override fun getBarcodeContainer(): FrameLayout = binding.barcodeView

    override fun onScanResult(results: Array<HmsScan>) {
        // An empty result array or a null value returns early, and scanning continues.
        val result = results.getOrNull(0)?.originalValue ?: return
        beepManager.playBeepSoundAndVibrate()
        // Pauses continuous scanning so no further results arrive before finish.
        scanView?.pauseContinuouslyScan()
        Logger.d(ScanActivity::class.java.simpleName, result)
        val intent = Intent().apply {
            putExtra("arg1", result)
        }
        setResult(RESULT_OK, intent)
        finish()
    }

}
