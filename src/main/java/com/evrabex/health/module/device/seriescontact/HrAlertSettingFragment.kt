/*
 * Lets the user view and edit heart-rate alert settings for a device user. On start it loads the
 * stored alert device record into the interval selector and the max and min rulers. On save it
 * writes the edited values back onto that record, sends two commands to the device and posts the
 * thresholds to the server. The same uid is passed to every load, command and request. Save and
 * measure-now both run through execute, which shows a loading dialog in onStart and dismisses it
 * in onFinally.
 */
package com.evrabex.health.module.device.seriescontact

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.evrabex.health.common.BaseFragment
import com.evrabex.health.dialog.TimeIntervalDialog
import com.evrabex.health.mmkv.DeviceRepository
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.network.ResultBodyParser
import com.evrabex.health.network.execute
import com.evrabex.health.network.launchX
import com.evrabex.health.network.postRequest
import com.evrabex.health.tools.ResourceUtils
import com.evrabex.health.tools.ToastUtils
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import rxhttp.toAwait
import rxhttp.wrapper.cache.CacheMode
import com.evrabex.health.R
import app.binding.IW36HrSettingBinding

class HrAlertSettingFragment : BaseFragment<IW36HrSettingBinding>() {
    /**
     * Resolved once, on first use. It falls back to the signed-in user's uid when no "arg1"
     * argument is passed, and stays null if neither exists.
     */
    private val uid by lazy {
        arguments?.getString("arg1")
            ?: UserSessionStore.getCurrentUser()?.uid
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): IW36HrSettingBinding {
        return IW36HrSettingBinding.inflate(inflater, container, false)
    }

    override fun onInitParams() {
        setTitle(R.string.hr_measure_alert_setting)

        // The boolean picks which limit each ruler represents: true for the maximum ruler, false
        // for the minimum. The stored values are applied later, in onInitListener.
        binding.maxRulerView.setHrRulerLimit(true)
        binding.minRulerView.setHrRulerLimit(false)
    }

    override fun onInitListener() {
        launchX(
            scope = lifecycleScope,
        ) {
            val alertDevice = DeviceRepository.fetchAlertDevice(uid)
            // hrtstart holds the measuring interval in seconds
            val alertInterval = if (alertDevice.hrtstart >= 60) alertDevice.hrtstart / 60 else 30
            // The toggle shows whether any interval is stored at all, regardless of the fallback
            // above.
            binding.intervalSelectView.setToggleCheck(alertDevice.hrtstart > 0)
            binding.intervalSelectView.interval = alertInterval
            binding.maxRulerView.setHrRulerLimit(true, alertDevice.heartMax.toFloat())
            binding.minRulerView.setHrRulerLimit(false, alertDevice.heartMin.toFloat())
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    override fun onInitData() {
        binding.intervalSelectView.showIntervalSelect = {
            TimeIntervalDialog().apply {
                title = ResourceUtils.getString(R.string.choose_interval_time)
                unit = ResourceUtils.getString(R.string.minute)
                // Opens the ruler at the current interval, within 10 to 480 minutes in steps of 1.
                onRulerInit = {
                    it.setValue(10f, 480f, this@HrAlertSettingFragment.binding.intervalSelectView.interval.toFloat(), 1f, 10)
                }
                isIntegerMode = true
                // The picked value is truncated to whole minutes and only updates the selector.
                // Nothing is persisted until saveSetting is tapped.
                onConfirm = {
                    this@HrAlertSettingFragment.binding.intervalSelectView.interval = it.toInt()
                }
            }.show(parentFragmentManager, null)
        }

        binding.saveSetting.setOnClickListener {
            // Read before the coroutine starts, so the interval saved is the one shown at the
            // moment of the tap.
            val timeInterval = binding.intervalSelectView.interval
            // Fetches the record fresh, applies the switch and thresholds, and sends the alert
            // command. It then sets the interval and sends the upload command, then posts the
            // thresholds. The device record gets the ruler values truncated to Int, while the
            // server receives them as floats. The toast and back navigation run only if every
            // earlier step completes without throwing.
            execute(
                scope = lifecycleScope,

                execute = {
                    val alertDevice = DeviceRepository.fetchAlertDevice(uid)
                    alertDevice.heartSwitch = if (binding.intervalSelectView.getToggleState()) 1 else 0
                    alertDevice.heartMax = binding.maxRulerView.gv().rulerView.currentValue.toInt()
                    alertDevice.heartMin = binding.minRulerView.gv().rulerView.currentValue.toInt()
                    val iw36AlertConfigCommand = alertDevice.toIW36AlertConfigCommand()
                    IW36CommandSender.sendRawCommand(uid, iw36AlertConfigCommand)

                    alertDevice.hrtstart = if (binding.intervalSelectView.getToggleState()){
                        // Converts minutes to seconds, so 15 becomes 900; turning the toggle off
                        // stores 0. The upload command is built after this assignment, so it sees
                        // the new value.
                        timeInterval * 60
                    }else 0
                    val iw36UploadConfigCommand = alertDevice.toIW36UploadConfigCommand()
                    IW36CommandSender.sendRawCommand(uid, iw36UploadConfigCommand)

                    val params = HashMap<String, Any?>()
                    val currentUser = UserSessionStore.getCurrentUser()
                    params["createUserUid"] = currentUser?.uid
                    params["uid"] = uid
                    params["heartMax"] = binding.maxRulerView.gv().rulerView.currentValue
                    params["heartMin"] = binding.minRulerView.gv().rulerView.currentValue
                    postRequest(
                        "/user-monitor-alarm-config/updateMonitorAlarmConfig",
                        params,
                        false,
                        false,
                        CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
                    ).toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType)).await()

                    ToastUtils.show(R.string.save_successful)
                    backDispatcher.onBackPressed()
                },
                onError = null,
                onStart = {
                    showLoading(R.string.operating)
                },
                onFinally = {
                    dismissLoading()
                }
            )
        }

        binding.measureNow.setOnClickListener {
            // Asks the device for an immediate reading through sendCommand02. The toast only
            // confirms that the call returned.
            execute(
                scope = lifecycleScope,
                execute = {
                    IW36CommandSender.sendCommand02(uid)
                    ToastUtils.show(R.string.com_response_tip_measure)
                },
                onError = null,
                onStart = {
                    showLoading(R.string.operating)
                },
                onFinally = {
                    dismissLoading()
                }
            )
        }
    }
}
