/*
 * Screen for the device data upload interval, which is shown in minutes but stored in seconds.
 * onInitListener loads the device record for uid and fills measureSet. The picker dialog changes
 * measureSet.interval. Save fetches the record again and overwrites reportInterval with minutes
 * times 60. It then turns the record into an upload config command, sends it through
 * IW36CommandSender for the same uid, and navigates back.
 */
package com.evrabex.health.module.device.seriescontact

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.binding.Iw36UploadSettingBinding
import app.drawable.StringRes
import com.evrabex.health.common.BaseFragment
import com.evrabex.health.dialog.TimeIntervalDialog
import com.evrabex.health.mmkv.DeviceRepository
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.network.execute
import com.evrabex.health.network.launchX
import com.evrabex.health.tools.ResourceUtils
import com.evrabex.health.tools.ToastUtils

class UploadIntervalSettingFragment : BaseFragment<Iw36UploadSettingBinding>() {
    /**
     * Taken from the "arg1" argument when present, otherwise from the current user's uid. It is
     * resolved once, on first use, and can still be null.
     */
    private val uid: String? by lazy {
        arguments?.getString("arg1")
            ?: UserSessionStore.getCurrentUser()?.uid
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ) = Iw36UploadSettingBinding.inflate(inflater, parent, false)

    override fun onInitData() {
        binding.apply {
            measureSet.showIntervalSelect = {
                TimeIntervalDialog().apply {
                    title = ResourceUtils.getString(StringRes.upload_interval)
                    unit = ResourceUtils.getString(StringRes.minute)
                    // The ruler spans 5 to 480 minutes and starts at the interval currently shown.
                    onRulerInit = { it.setValue(5f,480f,measureSet.interval,1f,10) }
                    isIntegerMode = true
                    onConfirm = { measureSet.interval = it.toInt() }
                }.show(parentFragmentManager, null)
            }
            saveSetting.setOnClickListener {
                // Read before the coroutine starts, so the saved value is the one on screen at the
                // moment of the click.
                val finalInterval = measureSet.interval
                execute(
                    scope = lifecycleScope,
                    block = {
                        val data = DeviceRepository.fetchAlertDevice(uid).apply {
                            reportInterval = finalInterval * 60//分钟转秒
                        }
                        val command = data.toIW36UploadConfigCommand()
                        IW36CommandSender.sendRawCommand(uid, command)
                        ToastUtils.showSuccess(StringRes.save_successful)
                        this@UploadIntervalSettingFragment.backDispatcher.onBackPressed()
                    },
                    null,
                    onStart = { this@UploadIntervalSettingFragment.showLoading(StringRes.operating) },
                    onFinally = { this@UploadIntervalSettingFragment.dismissLoading() }
                )
            }
        }
    }

    override fun onInitListener() {
        launchX(lifecycleScope) {
            val data = DeviceRepository.fetchAlertDevice(uid)
            //获取设备上传间隔  单位s---界面以分钟单位显示
            val finalInterval = if (data.reportInterval >= 60) data.reportInterval / 60 else 30
            binding.apply {
                measureSet.showToggle(false)
                measureSet.interval = finalInterval
            }
        }
    }

    override fun onInitParams() {
        setTitle(StringRes.data_upload_interval_setting)
    }


}
