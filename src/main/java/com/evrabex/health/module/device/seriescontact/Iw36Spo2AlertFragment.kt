/*
 * Lets the user set timed blood-oxygen measurement for an IW36 device: the toggle, the interval in
 * minutes and the lower SpO2 limit. onInitListener loads the stored alert-device record and fills
 * the controls. onInitData wires the interval dialog, the save button and the measure-now button.
 * Saving re-fetches the record, sends two device commands built from it, then posts the limit to
 * the server before closing the screen.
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
import app.binding.Spo2hSettingBinding
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import app.drawable.StringRes
import rxhttp.toAwait
import rxhttp.wrapper.cache.CacheMode

/**
 * 血氧定时测量提醒设置
 */
class Iw36Spo2AlertFragment : BaseFragment<Spo2hSettingBinding>() {
    /**
     * Uses the "arg1" argument when present, otherwise the logged-in user's uid; it can still be
     * null. Being lazy, it is read once on first use, after arguments are attached.
     */
    val uid by lazy {
        arguments?.getString("arg1") ?: UserSessionStore.getCurrentUser()?.uid
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): Spo2hSettingBinding =
        Spo2hSettingBinding.inflate(inflater, container, false)

    override fun onInitParams() {
        setTitle(StringRes.spo2h_measure_alert_setting)
        binding.maxRulerView.setSpo2hRulerLimit()
    }

    override fun onInitListener() {
        lifecycleScope.launchX {
            // 查询监测提醒设备信息
            val deviceData = DeviceRepository.fetchAlertDevice(uid)
            // 设置血氧测量间隔
           var spo2Interval = if (deviceData.oxstart >= 60) {
                // oxstart is held in seconds and the UI works in minutes, so 3600 becomes 60;
                // integer division drops the remainder (90 gives 1). Anything under 60, including
                // 0 when off, shows a 30-minute default.
                deviceData.oxstart / 60
            } else {
                30
            }
            // The switch is on only when a positive oxstart is stored.
            binding.measureSet.setToggleCheck(deviceData.oxstart > 0)
            binding.measureSet.interval = spo2Interval
            binding.maxRulerView.setSpo2hRulerLimit(deviceData.spo2Min.toFloat())
        }
    }

    override fun onInitData() {
        binding.measureSet.showIntervalSelect = {
            val fragmentManager = parentFragmentManager
            val dialog = TimeIntervalDialog::class.java.getDeclaredConstructor().newInstance()
            dialog.apply {
                title = ResourceUtils.getString(StringRes.choose_interval_time)
                unit = ResourceUtils.getString(StringRes.minute)
                // The ruler spans 10 to 480 minutes in steps of 1, starting at the interval
                // currently shown.
                onRulerInit = { it.setValue(10F, 480F, this@Iw36Spo2AlertFragment.binding.measureSet.interval, 1F, 10) }
                setOutsideCancelable(true)
                onConfirm = { this@Iw36Spo2AlertFragment.binding.measureSet.interval = it.toInt() }
            }
            dialog.show(fragmentManager, null)
        }
        binding.saveSetting.setOnClickListener {
            // The interval is read on the click, before the coroutine starts.
            val spo2Interval = binding.measureSet.interval

            // 设置血氧定时上传
            lifecycleScope.execute({
                // 获取当前数据
                DeviceRepository.fetchAlertDevice(uid).apply {
                    // The record is fetched again so that fields this screen does not edit keep
                    // their stored values; the switch is stored as 1 or 0.
                    spo2Switch = if (binding.measureSet.getToggleState()) 1 else 0
                    spo2Min = binding.maxRulerView.gv().rulerView.currentValue.toDouble()
                    // 将设备配置数据更新下发到设备
                    val command003 = toIW36AlertConfigCommand()
                    // The alert command is built before oxstart is reassigned, so it uses the
                    // oxstart value as fetched.
                    IW36CommandSender.sendRawCommand(this@Iw36Spo2AlertFragment.uid, command003)
                    // 发送测量间隔到设备
                    oxstart = if (binding.measureSet.getToggleState()) (spo2Interval * 60) else 0
                    // The interval is converted back to seconds (30 minutes gives 1800), or 0 when
                    // the switch is off, before the upload command is built.
                    val command004 = toIW36UploadConfigCommand()
                    IW36CommandSender.sendRawCommand(this@Iw36Spo2AlertFragment.uid, command004)
                }
                // 保存数据到服务器
                UserSessionStore.getCurrentUser().let {
                    // createUserUid is null when no user session exists.
                    val map = HashMap<String, Any?>()
                    map["createUserUid"] = it?.uid
                    map["uid"] = uid
                    map["spo2Min"] = binding.maxRulerView.gv().rulerView.currentValue
                    // With this cache mode the request goes to the network, and cached data is
                    // read only if it fails.
                    postRequest(
                        "/user-monitor-alarm-config/updateMonitorAlarmConfig",
                        map,
                        false,
                        false,
                        CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
                    ).toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType)).await()
                    // The toast and back navigation run only after the await returns without
                    // throwing.
                    ToastUtils.showToast(StringRes.save_successful)
                    backDispatcher.onBackPressed()
                }
            }, null, { showLoading(StringRes.operating) }, { dismissLoading() })
        }
        binding.measureNow.setOnClickListener {
            lifecycleScope.execute({
                // 发送命令开始血氧测量
                IW36CommandSender.sendCommand03(uid)
                // The toast is shown once sendCommand03 returns; the reading itself arrives later.
                ToastUtils.showToast(StringRes.com_response_tip_measure)
            }, null, { showLoading(StringRes.operating) }, { dismissLoading() })
        }
    }
}
