/*
 * Lets a user set a device's blood-pressure alert: whether timed measuring is on, the interval
 * between measurements and a maximum value. On opening, onInitListener loads the stored config
 * from DeviceRepository and fills in the toggle, the interval and the ruler. Saving fetches that
 * config again, applies the screen's values, sends the device an alert command and then an upload
 * command, and posts the maximum to the server. A second button asks the device to measure at
 * once. Each action runs through execute, with a loading dialog around it.
 */
package com.evrabex.health.module.device.seriescontact

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.binding.IW36BpSettingBinding
import com.evrabex.health.R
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

class Iw36AlertFragment : BaseFragment<IW36BpSettingBinding>() {

    /**
     * Resolved lazily so that arguments are read on first use and not when the fragment is
     * constructed; otherwise the signed-in user's uid is used.
     */
    private val uidLazy: Lazy<String?> = lazy {
        arguments?.getString("arg1") ?: UserSessionStore.getCurrentUser()?.uid
    }

    private val uid by uidLazy

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?) =
        IW36BpSettingBinding.inflate(inflater, parent, false)

    override fun onInitParams() {
        setTitle(R.string.bp_measure_alert_setting)
        binding.maxRulerView.setBpRulerLimit()
    }

    @OptIn(ExperimentalStdlibApi::class)
    override fun onInitData() {
        binding.measureSetView.showIntervalSelect = {
            TimeIntervalDialog().apply {
                title = ResourceUtils.getString(R.string.choose_interval_time)
                unit = ResourceUtils.getString(R.string.minute)
                // The ruler runs from 10 to 480 minutes in steps of 1 and starts at the interval
                // currently shown.
                onRulerInit = { time ->
                    time.setValue(10f, 480f, this@Iw36AlertFragment.binding.measureSetView.interval, 1f, 10)
                }
                setCancelable(true)
                onConfirm = { t ->
                    this@Iw36AlertFragment.binding.measureSetView.interval = t.toInt()
                }
                show(parentFragmentManager, null)
            }
        }
        binding.saveSetting.setOnClickListener {
            // Read on the main thread before the coroutine starts, so the interval is the one
            // shown at the moment of the click.
            val interval = binding.measureSetView.interval
            execute(lifecycleScope, {
                val respEntity = DeviceRepository.fetchAlertDevice(uid)
                respEntity.bpSwitch = if (binding.measureSetView.getToggleState()) 1 else 0
                respEntity.bsMax = binding.maxRulerView.gv().rulerView.currentValue.toInt()
                // Built from bpSwitch and bsMax, before bldstart is changed below.
                val alertConfig = respEntity.toIW36AlertConfigCommand()
                IW36CommandSender.sendRawCommand(uid, alertConfig)
                // The device takes seconds, so an interval of 45 minutes is sent as 2700; with the
                // toggle off it is 0, which onInitListener reads back as off.
                respEntity.bldstart = if (binding.measureSetView.getToggleState()) {
                    interval * 60
                } else 0
                val uploadConfig = respEntity.toIW36UploadConfigCommand()
                IW36CommandSender.sendRawCommand(uid, uploadConfig)
                val param = HashMap<String, Any?>()
                param["createUserUid"] = UserSessionStore.getCurrentUser()?.uid
                param["uid"] = uid
                param["sbpMax"] = binding.maxRulerView.gv().rulerView.currentValue
                // Only the maximum goes to the server; the switch and the interval reach the
                // device alone.
                postRequest(
                    "/user-monitor-alarm-config/updateMonitorAlarmConfig",
                    param,
                    false,
                    false,
                    CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
                )
                    .toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType))
                    .await()
                ToastUtils.show(R.string.save_successful)
                // Runs only after both commands and the request have finished; an exception in any
                // of them skips the toast and the return.
                backDispatcher.onBackPressed()
            }, null, showLoading = {
                showLoading(R.string.operating)
            }, hideLoading = {
                dismissLoading()
            })
        }
        binding.measureNow.setOnClickListener {
            execute(lifecycleScope, {
                IW36CommandSender.sendCommand10(uid)
                ToastUtils.show(R.string.com_response_tip_measure)
            }, null, showLoading = {
                showLoading(R.string.operating)
            }, hideLoading = {
                dismissLoading()
            })
        }
    }

    override fun onInitListener() {
        launchX(lifecycleScope) {
            val respEntity = DeviceRepository.fetchAlertDevice(uid)
            // bldstart is stored in seconds; default interval is 30 minutes
            val interval =
                if (respEntity.bldstart >= 60) respEntity.bldstart / 60 else 30
            // A stored 1800 turns the toggle on with an interval of 30; a value from 1 to 59 also
            // turns the toggle on but shows the 30-minute default.
            binding.measureSetView.setToggleCheck(respEntity.bldstart > 0)
            binding.measureSetView.interval = interval
            binding.maxRulerView.setBpRulerLimit(respEntity.bsMax.toFloat())
        }
    }
}
