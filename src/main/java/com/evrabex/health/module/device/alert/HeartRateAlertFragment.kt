/*
 * Screen for setting the upper and lower heart-rate alarm limits and the measurement interval of
 * one device. onInitParams sets up the two rulers. onInitListener then loads the stored alert
 * device and seeds the rulers and the interval from it. Saving posts both limits to the server
 * first, and stores the interval locally only after that request has finished.
 */
package com.evrabex.health.module.device.alert

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.evrabex.health.R
import com.evrabex.health.common.BaseFragment
import com.evrabex.health.dialog.IntervalPickerDialog
import com.evrabex.health.mmkv.DeviceRepository
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.network.ResultBodyParser
import com.evrabex.health.network.execute
import com.evrabex.health.network.launchX
import com.evrabex.health.network.postRequest
import com.evrabex.health.tools.ToastUtils
import app.binding.HrSettingBinding
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import rxhttp.toAwait
import rxhttp.wrapper.cache.CacheMode

/**
 * 心率告警阈值
 */
class HeartRateAlertFragment : BaseFragment<HrSettingBinding>() {

    private val deviceUid: String? by lazy {
        arguments?.getString("arg1") ?: UserSessionStore.getUser()?.uid
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): HrSettingBinding {
        return HrSettingBinding.inflate(inflater, container, false)
    }

    override fun onInitParams() {
        setTitle(R.string.hr_measure_alert_setting)
        binding.maxRulerView.setHrRulerLimit(true)
        binding.minRulerView.setHrRulerLimit(false)
    }

    override fun onInitListener() {
        lifecycleScope.launchX {
            DeviceRepository.fetchAlertDevice(deviceUid).also {
                // 少于 60 时使用默认的 30 分钟
                val minutes = if (it.hrtstart >= 60) it.hrtstart / 60 else 30

                // Hides the toggle so that only the interval can be changed.
                binding.measureSet.showToggle(false)
                binding.measureSet.interval = minutes
                // Calls setHrRulerLimit again with the stored values as defaults, replacing the
                // plain setup done in onInitParams.
                binding.maxRulerView.setHrRulerLimit(true, defaultValue = it.heartMax.toFloat())
                binding.minRulerView.setHrRulerLimit(false, defaultValue = it.heartMin.toFloat())
            }
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    override fun onInitData() {
        // The dialog reports an index, so intervalOptions() is called again to turn that index
        // into minutes. Both calls must return the list in the same order.
        binding.measureSet.showIntervalSelect = {
            IntervalPickerDialog(IntervalConfig.intervalOptions(), onSelected = {
                binding.measureSet.interval = IntervalConfig.intervalOptions()[it]
            }, displayLabel = {
                "${it}分钟"
            }).show(parentFragmentManager, null)
        }

        binding.saveSetting.setOnClickListener {
            // The interval is read at the moment of the tap, before the request starts.
            val interval = binding.measureSet.interval

            lifecycleScope.execute({
                val params = HashMap<String, Any?>()
                // createUserUid is always the signed-in user, while uid is this screen's uid. The
                // two are equal when no argument was passed.
                params["createUserUid"] = UserSessionStore.getUser()?.uid
                params["uid"] = deviceUid
                params["heartMax"] = binding.maxRulerView.gv().rulerView.currentValue
                params["heartMin"] = binding.minRulerView.gv().rulerView.currentValue
                postRequest(
                    "/user-monitor-alarm-config/updateMonitorAlarmConfig",
                    params,
                    false,
                    false,
                    CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
                ).toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType)).await()

                // This runs only if the awaited request did not throw, so a failed request leaves
                // the local interval unchanged and keeps the screen open.
                IntervalConfig.saveInterval(deviceUid, interval)
                ToastUtils.show(R.string.save_successful)
                backDispatcher.onBackPressed()
            }, null, {
                // Shows a loading dialog while the request runs, and the next lambda dismisses it.
                showLoading(R.string.operating)
            }, {
                dismissLoading()
            })
        }
    }
}
