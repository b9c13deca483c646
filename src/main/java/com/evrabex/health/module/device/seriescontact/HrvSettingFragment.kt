/*
 * Lets the user set how often an IW36 device measures HRV, or start a measurement at once.
 * onInitListener loads the stored alert-device settings into measureSet. The interval dialog edits
 * measureSet.interval in minutes. On save, that interval is turned into seconds and written into a
 * fresh fetch of the same record. The record is then sent as an upload-config command to the
 * device for uid, and the screen goes back. Every network step runs in lifecycleScope.
 */
package com.evrabex.health.module.device.seriescontact

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.binding.Iw36PpgHrvSettingBinding
import app.drawable.StringRes
import com.evrabex.health.common.BaseFragment
import com.evrabex.health.dialog.TimeIntervalDialog
import com.evrabex.health.mmkv.DeviceRepository
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.network.execute
import com.evrabex.health.network.launchX
import com.evrabex.health.tools.ResourceUtils
import com.evrabex.health.tools.ToastUtils

/**
 * @ClassName : HrvSettingFragment
 * @Description : Hrv测量设置
 */
class HrvSettingFragment : BaseFragment<Iw36PpgHrvSettingBinding>() {

    /**
     * Comes from the "arg1" argument, or else the current session user's uid. It can be null when
     * neither exists.
     */
    private val uid: String? by lazy {arguments?.getString("arg1") ?: UserSessionStore.currentUser?.uid}

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
            Iw36PpgHrvSettingBinding.inflate(inflater, container, false)

    override fun onInitParams() {
        setTitle(StringRes.hrv_measure_setting)
    }

    override fun onInitData() {
        binding.apply {
            measureSet.showIntervalSelect = {
                TimeIntervalDialog().apply {
                    title = ResourceUtils.getString(StringRes.choose_interval_time)
                    unit = ResourceUtils.getString(StringRes.minute)
                    // The ruler spans 10 to 480 minutes in steps of 1, starting from the interval
                    // currently shown.
                    onRulerInit = { ruler ->
                        ruler.setValue(10f, 480f, measureSet.interval, 1f, 10)
                    }
                    isIntegerMode = true
                    // The value is truncated to Int and kept only in measureSet until Save reads
                    // it.
                    onConfirm = { value ->
                        measureSet.interval = value.toInt()
                    }
                }.show(parentFragmentManager, null)
            }
            saveSetting.setOnClickListener {
                // Read on the main thread before the coroutine starts, so later dialog edits don't
                // affect this save.
                val interval = measureSet.interval
                // hrvstart is stored in seconds: 30 minutes becomes 1800. It is 0 when the toggle
                // is off. The toast and back navigation happen only after the command call
                // returns.
                execute(lifecycleScope, block = {
                    val alertDevice = DeviceRepository.fetchAlertDevice(uid)
                    alertDevice.hrvstart =
                        if (measureSet.getToggleState()) interval * 60 else 0
                    val iw36UploadConfigCommand = alertDevice.toIW36UploadConfigCommand()
                    IW36CommandSender.sendRawCommand(uid, iw36UploadConfigCommand)
                    ToastUtils.showToast(StringRes.save_successful)
                    backDispatcher.onBackPressed()
                }, null, showLoading = {
                    showLoading(StringRes.operating)
                }, hideLoading = {
                    dismissLoading()
                })
            }
            measureNow.setOnClickListener {
                // Sends the immediate-measure command without changing any stored settings.
                execute(lifecycleScope, block = {
                    IW36CommandSender.sendLongCommand03(uid)
                    ToastUtils.showToast(StringRes.com_response_tip_measure)
                }, null, showLoading = {
                    showLoading(StringRes.operating)
                }, hideLoading = {
                    dismissLoading()
                })
            }
        }
    }

    override fun onInitListener() {
        // Fills the UI from the stored record, with no loading indicator.
        launchX(lifecycleScope, block = {
            val alertDevice = DeviceRepository.fetchAlertDevice(uid)
            var interval = 30
            if (alertDevice.hrvstart >= 60) {
                // Seconds back to whole minutes: 1800 gives 30, and 90 gives 1. Values under 60,
                // including 0, keep the default of 30.
                interval = alertDevice.hrvstart / 60
            }
            binding.apply {
                // The toggle is on only for a positive hrvstart, so a stored 0 shows as off with
                // 30 minutes.
                measureSet.setToggleCheck(alertDevice.hrvstart > 0)
                measureSet.interval = interval
            }
        })
    }
}
