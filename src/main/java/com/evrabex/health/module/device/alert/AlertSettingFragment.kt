/*
 * Lets the user set a minimum SpO2 alert value and a measurement interval for one user, then saves
 * them. When listeners are set up, the current settings are fetched from DeviceRepository and used
 * to fill the interval view and the ruler. The save button reads both views back and posts them to
 * the server. After the post succeeds, it stores the interval locally through IntervalConfig and
 * leaves the screen. The target uid comes from the "arg1" argument and falls back to the logged-in
 * user.
 */
package com.evrabex.health.module.device.alert

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.binding.M3Spo2hSettingBinding
import app.drawable.StringRes
import com.evrabex.health.common.BaseFragment
import com.evrabex.health.dialog.IntervalPickerDialog
import com.evrabex.health.mmkv.DeviceRepository
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.network.ResultBodyParser
import com.evrabex.health.network.execute
import com.evrabex.health.network.launchX
import com.evrabex.health.network.postRequest
import com.evrabex.health.tools.ToastUtils
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import rxhttp.toAwait
import rxhttp.wrapper.cache.CacheMode

class AlertSettingFragment : BaseFragment<M3Spo2hSettingBinding>() {

    /**
     * Resolved once, on first access; it stays null if there is neither an argument nor a current
     * user.
     */
    private val uid: String? by lazy {
        arguments?.getString("arg1")
            ?: UserSessionStore.getCurrentUser()?.uid
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): M3Spo2hSettingBinding {
        return M3Spo2hSettingBinding.inflate(inflater, container, false)
    }

    override fun onInitParams() {
        setTitle(StringRes.spo2h_measure_alert_setting)
        binding.spo2hRulerView.setSpo2hRulerLimit()
    }

    override fun onInitData() {

        // The picked index is looked up in a fresh call to IntervalConfig.getIntervals(), so that
        // list must keep the same order between showing the dialog and picking.
        binding.measureSetView.showIntervalSelect = {
            IntervalPickerDialog(
                IntervalConfig.getIntervals(),
                { index ->
                    binding.measureSetView.interval = IntervalConfig.getIntervals()[index]
                },
                { it.toString() + "\u5206\u949f" },
            ).show(parentFragmentManager, null)
        }

        // 保存设置
        binding.saveSetting.setOnClickListener {
            // Read on the click thread, before the request starts, so the value saved is the one
            // shown when the button was pressed.
            val interval = binding.measureSetView.interval
            execute(lifecycleScope, {
                val params = HashMap<String, Any?>()
                // The creator is always the logged-in user, while uid may belong to someone else
                // when passed in "arg1".
                params["createUserUid"] = UserSessionStore.getCurrentUser()?.uid
                params["uid"] = uid
                params["spo2Min"] = binding.spo2hRulerView.gv().rulerView.currentValue
                // The cache mode tries the network first and reads the cached response only if the
                // request fails.
                postRequest(
                    "/user-monitor-alarm-config/updateMonitorAlarmConfig",
                    params,
                    false,
                    false,
                    CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE,
                ).toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType)).await()
                // Runs only after await returns without throwing, so a failed post leaves the
                // local interval unchanged and the screen open.
                IntervalConfig.save(uid, interval)
                ToastUtils.showToast(StringRes.save_successful)
                backDispatcher.onBackPressed()
            }, null, {
                showLoading(StringRes.operating)
            }, {
                dismissLoading()
            })
        }
    }

    override fun onInitListener() {
        // 设置当前值
        launchX(lifecycleScope) {
            val alertDevice = DeviceRepository.fetchAlertDevice(uid)
            val startSeconds = alertDevice.oxstart
            // oxstart is treated as seconds and converted to minutes; for example, 300 gives 5.
            // Any value under 60 falls back to 30 minutes.
            val minutes = if (startSeconds >= 60) startSeconds / 60 else 30
            // 隐藏开关
            binding.measureSetView.showToggle(false)
            binding.measureSetView.interval = minutes
            binding.spo2hRulerView.setSpo2hRulerLimit(alertDevice.spo2Min.toFloat())
        }
    }
}
