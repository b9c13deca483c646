/*
 * A settings screen for a device's temperature alarm, keyed by a uid. onInitListener loads the
 * stored alert config and fills the measurement toggle, the interval and the max/min rulers. Save
 * fetches the config again, overwrites the switch, the limits and the interval, sends two device
 * commands, posts the limits to the server and then navigates back. Measure-now sends one command.
 * Both buttons run their work through execute, with showLoading and dismissLoading passed as
 * callbacks.
 */
package com.evrabex.health.module.device.seriescontact

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.binding.Iw36TempSettingBinding
import app.drawable.StringRes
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
import rxhttp.toAwait
import rxhttp.wrapper.cache.CacheMode
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class TempAlertSettingFragment : BaseFragment<Iw36TempSettingBinding>() {

    /**
     * The uid comes from the "arg1" argument, or from the logged-in user when that is absent, and
     * is null if neither exists; the lazy defers reading arguments until first use.
     */
    private val uidLazy = lazy {
        arguments?.getString("arg1") ?: UserSessionStore.getCurrentUser()?.uid ?: null
    }

    private val uid: String? by uidLazy

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        Iw36TempSettingBinding.inflate(inflater, container, false)

    override fun onInitData() {

        binding.measureSet.showIntervalSelect = {
            //选择测量间隔
            TimeIntervalDialog().apply {
                title = ResourceUtils.getString(StringRes.choose_interval_time)
                unit = ResourceUtils.getString(StringRes.minute)
                // The ruler spans 10 to 480 minutes in steps of 1 and starts at the interval
                // currently shown.
                onRulerInit = {
                    it.setValue(10F, 8 * 60F, this@TempAlertSettingFragment.binding.measureSet.interval, 1F, 10)
                }
                isIntegerMode = true
                // The chosen value is truncated to whole minutes and written back to the view.
                onConfirm = { value ->
                    this@TempAlertSettingFragment.binding.measureSet.interval = value.toInt()
                }
            }.show(parentFragmentManager, null)
        }

        binding.saveSetting.setOnClickListener {

            // The interval is read on the click, before the coroutine starts.
            val interval = binding.measureSet.interval

            //保存配置的逻辑
            lifecycleScope.execute({
                saveAlertConfig(interval)
            }, null, {
                showLoading(StringRes.operating)
            }, {
                dismissLoading()
            })

        }

        binding.measureNow.setOnClickListener {
            //立即测量
            lifecycleScope.execute({
                measureNow()
            }, null, {
                showLoading(StringRes.operating)
            }, {
                dismissLoading()
            })
        }


    }

    override fun onInitListener() {
        lifecycleScope.launchX {
            val respAlert = DeviceRepository.fetchAlertDevice(uid)
            // wdstart is stored in seconds and shown in minutes with integer division, e.g. 1800
            // gives 30 and 90 gives 1; anything below 60, including 0, shows 30.
            val interval = if (respAlert.wdstart >= 60) respAlert.wdstart/60 else 30
            binding.measureSet.setToggleCheck(respAlert.wdstart > 0)
            binding.measureSet.interval = interval
            binding.maxRulerView.setTempRulerLimit(true,respAlert.twMax.toFloat())
            binding.minRulerView.setTempRulerLimit(false,respAlert.twMin.toFloat())
        }
    }

    override fun onInitParams() {
        setTitle(StringRes.temp_measure_alert_setting)
        binding.maxRulerView.setTempRulerLimit(true)
        binding.minRulerView.setTempRulerLimit(false)
    }

    //保存配置逻辑的函数
    @OptIn(ExperimentalStdlibApi::class)
    private suspend fun saveAlertConfig(interval: Int) {

        // The config is fetched again, so each command carries the stored fields with only the
        // edited ones replaced.
        val respAlert = DeviceRepository.fetchAlertDevice(uid)
        //1. 告警配置的下发
        respAlert.twSwitch = if (binding.measureSet.getToggleState()) 1 else 0
        // twSwitch and wdstart both follow the one toggle, so turning it off disables the alarm
        // and the periodic measurement together.
        respAlert.twMax = binding.maxRulerView.gv().rulerView.currentValue.toDouble()
        respAlert.twMin = binding.minRulerView.gv().rulerView.currentValue.toDouble()
        IW36CommandSender.sendRawCommand(uid,respAlert.toIW36AlertConfigCommand())

        //2. 测量间隔的下发
        respAlert.wdstart = if (binding.measureSet.getToggleState()) interval*60 else 0
        // wdstart was just set in seconds for this command, e.g. 30 minutes gives 1800, or 0 when
        // the toggle is off.
        IW36CommandSender.sendRawCommand(uid,respAlert.toIW36UploadConfigCommand())

        //3. 服务器端配置的保存
        val params = HashMap<String, Any?>()
        params["createUserUid"] = UserSessionStore.getCurrentUser()?.uid
        params["uid"] = uid
        // The server receives only the two limits, not the switch or the interval.
        params["twMax"] = binding.maxRulerView.gv().rulerView.currentValue
        params["twMin"] = binding.minRulerView.gv().rulerView.currentValue
        postRequest(
            "/user-monitor-alarm-config/updateMonitorAlarmConfig",
            params,
            false,
            false,
            CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
        ).toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType)).await()

        // This runs only if every command and the request above finished without throwing.
        ToastUtils.show(StringRes.save_successful)
        backDispatcher.onBackPressed()
    }

    //立即测量的函数
    private suspend fun measureNow() {


        // The tip toast appears only after this command returns.
        IW36CommandSender.sendCommand01(uid)

        ToastUtils.show(StringRes.com_response_tip_measure)
    }
}
