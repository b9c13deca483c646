/*
 * Shows and edits a device's location-reporting interval. On listener setup it loads the alert
 * device record, either the preset deviceData or a fetch by uid, and turns its location value in
 * seconds into a ruler position in minutes and a switch state. Save converts the ruler minutes
 * back to seconds (0 when the switch is off), sends them as an upload-config command and leaves
 * the screen. Locate-now sends a single command. Each action runs through lifecycleScope.execute,
 * which shows a loading dialog first and dismisses it afterwards.
 */
package com.evrabex.health.module.device.seriescontact

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.evrabex.health.common.BaseFragment
import com.evrabex.health.entity.AlertDeviceData
import com.evrabex.health.mmkv.DeviceRepository
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.network.execute
import com.evrabex.health.tools.ToastUtils
import app.binding.SeriesLocateBinding
import com.evrabex.health.R

/**
 * 定位设置
 */
class LocationSettingFragment : BaseFragment<SeriesLocateBinding>() {

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = SeriesLocateBinding.inflate(inflater, container, false)

    /**
     * The uid is resolved once, on first use: the "arg1" argument first, otherwise the current
     * session user's uid. It may be null and is passed on as-is.
     */
    private val uidProvider = lazy {
        arguments?.getString("arg1")
            ?: UserSessionStore.currentUser?.uid
    }

    /**
     * If this is set before onInitListener runs, the initial fetch is skipped. Saving still
     * fetches afresh.
     */
    var deviceData: AlertDeviceData? = null

    fun resolveUid(): String? {
        return uidProvider.value
    }

    /**
     * 根据当前的开启状态设置 intervalRulerView 样式
     */
    private fun setLocationEnabled(enabled: Boolean) {
        binding.intervalRulerView.isEnabled = enabled
        // The ruler is dimmed to half opacity while off, showing that the interval has no effect.
        binding.intervalRulerView.alpha = if (enabled) 1.0f else 0.5f
    }

    override fun onInitData() {
        binding.locationSwitch.setOnCheckedChangeListener { _, isChecked ->
            setLocationEnabled(isChecked)
        }
        binding.saveSetting.setOnClickListener {
            lifecycleScope.execute({
                val interval =
                    binding.intervalRulerView.gv().rulerView.currentValue.toInt()
                val uid = resolveUid()
                val device = DeviceRepository.fetchAlertDevice(uid)
                // The ruler is in minutes and the device stores seconds, so 15 minutes becomes
                // 900.
                device.location = if (binding.locationSwitch.isChecked) {
                    interval * 60
                } else {
                    //0代表不定位
                    0
                }
                val iw36UploadConfigCommand = device.toIW36UploadConfigCommand()
                IW36CommandSender.sendRawCommand(uid, iw36UploadConfigCommand)
                ToastUtils.show(R.string.save_successful)
                // This is reached only if the fetch and send above return normally.
                backDispatcher.onBackPressed()
            }, null, {
                showLoading(R.string.operating)
            }, {
                dismissLoading()
            })
        }
        binding.locateNow.setOnClickListener {
            lifecycleScope.execute({
                val uid = resolveUid()
                IW36CommandSender.sendCommand04(uid)
                ToastUtils.show(R.string.location_immediately_success_tip)
            }, null, {
                showLoading(R.string.operating)
            }, {
                dismissLoading()
            })
        }
    }

    override fun onInitParams() {
        setTitle(R.string.locate_setting)
        //设置默认值
        binding.intervalRulerView.setLocationInterval()
    }

    override fun onInitListener() {
        lifecycleScope.execute({
            val data = deviceData ?: DeviceRepository.fetchAlertDevice(resolveUid())
            val location = data.location
            // Stored values of 600 seconds or less, including 0 (off), show as 10 minutes.
            // Division truncates, so 1800 gives 30 and 650 gives 10.
            val interval = if (location <= 10 * 60) {
                10
            } else {
                location / 60
            }
            binding.intervalRulerView.setLocationInterval(interval.toFloat())
            //定位时间大于0即视为开启
            binding.locationSwitch.isChecked = location > 0
            // The ruler's enabled state is synced directly so it matches the loaded switch state.
            setLocationEnabled(location > 0)
        }, null, {
            showLoading(R.string.loading)
        }, {
            dismissLoading()
        })
    }
}
