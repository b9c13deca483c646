/*
 * Runs a camera barcode scanner that turns the first decoded code into a device model lookup. A
 * hit beeps, pauses continuous scanning and fetches matching models in a coroutine. Zero matches
 * show a retry dialog, one match opens AddDeviceActivity directly, and several matches open a
 * chooser. Each path either resumes scanning or starts AddDeviceActivity and finishes this
 * activity.
 */
package com.evrabex.health.module.deviceBind

import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import app.binding.ScanDeviceQrBinding
import app.drawable.StringRes
import com.google.zxing.client.android.BeepManager
import com.huawei.hms.ml.scan.HmsScan
import com.evrabex.health.camera.AbsScanKitActivity
import com.evrabex.health.dialog.DeviceTypeDialog
import com.evrabex.health.dialog.MessageDialog
import com.evrabex.health.entity.DeviceModelInfo
import com.evrabex.health.mmkv.DeviceRepository
import com.evrabex.health.network.execute
import com.evrabex.health.tools.Logger
import com.evrabex.health.tools.ResourceUtils

class ScanDeviceQrActivity : AbsScanKitActivity<ScanDeviceQrBinding>() {

    companion object {

        fun launch(context: Context) {
            val intent = Intent(context, ScanDeviceQrActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val beepManager by lazy { BeepManager(this) }

    override fun getBarcodeContainer(): FrameLayout {
        return binding.barcodeView
    }

    override fun createBinding() = ScanDeviceQrBinding.inflate(layoutInflater)

    override fun onScanResult(results: Array<HmsScan>) {
        // Only the first result is used; if it has no value or parseDeviceCode returns null,
        // nothing happens and scanning keeps running.
        results.getOrNull(0)
            ?.originalValue
            ?.let { str -> ResourceUtils.parseDeviceCode(str) }
            ?.also { content ->
                beepManager.playBeepSoundAndVibrate()
                // Pausing stops further frames from starting a second lookup while this one runs;
                // the dialogs below resume it.
                scanView?.pauseContinuouslyScan()
                Logger.log(ScanDeviceQrActivity::class.java.simpleName, content)
                lifecycleScope.execute(
                    block = {
                        val deviceModelList = DeviceRepository.fetchDeviceModels(content)
                        when (deviceModelList.size) {
                            0 -> showNotFoundDialog()

                            // A single match needs no choice, so navigation happens immediately.
                            1 -> navigateToAddDevice(deviceModelList.first())

                            else -> showDeviceChooser(deviceModelList)
                        }
                    },
                    null,
                    showLoading = { showLoading(StringRes.loading) },
                    hideLoading = { dismissLoading() }
                )
            }
    }

    /**
     * Cancelling closes the scanner, and confirming resumes the paused scan for another attempt.
     */
    private fun showNotFoundDialog() {
        MessageDialog().apply {
            title = "未发现对应型号设备"
            confirmText = "重新扫描"
            onCancel = {
                finish()
            }
            onConfirm = {
                scanView?.resumeContinuouslyScan()
            }
        }.show(supportFragmentManager, null)
    }

    private fun showDeviceChooser(deviceModelList: List<DeviceModelInfo>) {
        DeviceTypeDialog().apply {
            devices = deviceModelList
            onItemSelected = {
                it.apply {
                    // A null selection means no model was picked, so scanning resumes instead of
                    // navigating.
                    if (this == null) scanView?.resumeContinuouslyScan()
                    else navigateToAddDevice(this)
                }
            }
        }.show(supportFragmentManager, null)
    }

    private fun navigateToAddDevice(deviceModelInfo: DeviceModelInfo) {
        AddDeviceActivity.start(this, deviceModelInfo)
        // Finishing removes the scanner from the back stack once the add screen has been started.
        finish()
    }

    override fun onInitListener() {
        binding.close.setOnClickListener { finish() }
        binding.tip2.setOnClickListener {
            // Starts AddDeviceActivity without a DeviceModelInfo, unlike navigateToAddDevice.
            AddDeviceActivity.start(this)
            finish()
        }
    }
}
