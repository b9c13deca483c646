/*
 * Lets the user set periodic PPG measurement for one device owner, or start a single measurement.
 * On start, the stored alert-device record for the uid fills the toggle and interval view. The
 * dialog only edits that view. Saving fetches the record again, writes ppgstart and sends it as an
 * upload-config command. Both buttons show a loading indicator while their coroutine runs.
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

class PpgSettingFragment : BaseFragment<Iw36PpgHrvSettingBinding>() {
    /**
     * Comes from the "arg1" argument, falling back to the signed-in user's uid; it is null if both
     * are absent.
     */
    private val uid by lazy {
        arguments?.getString("arg1") ?: UserSessionStore.currentUser?.uid
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        Iw36PpgHrvSettingBinding.inflate(inflater, container, false)

    override fun onInitParams() {
        setTitle(StringRes.ppg_measure_setting)
    }

    override fun onInitData() {
        binding.measureSet.showIntervalSelect = {
            clickTimeDialog()
        }
        binding.saveSetting.setOnClickListener {
            // Read on the click thread before the coroutine starts, so edits made after the click
            // don't change this save.
            val interval = binding.measureSet.interval
            lifecycleScope.execute({
                val data = DeviceRepository.instance.fetchAlertDevice(uid)
                // Stores the minutes times 60, so 30 becomes 1800; an off toggle stores 0.
                data.ppgstart = if (binding.measureSet.getToggleState()) interval * 60 else 0
                val ss = data.toIW36UploadConfigCommand()
                IW36CommandSender.instance.sendRawCommand(uid, ss)
                ToastUtils.showToast(StringRes.save_successful)
                // Runs only if the send call returns without throwing, so a failed send keeps this
                // screen open.
                backDispatcher.onBackPressed()
            }, null, {
                showLoading(StringRes.operating)
            }, {
                dismissLoading()
            })
        }
        binding.measureNow.setOnClickListener {
            lifecycleScope.execute({
                IW36CommandSender.instance.sendLongCommand02(uid)
                ToastUtils.showToast(StringRes.com_response_tip_measure)
            }, null, {
                showLoading(StringRes.operating)
            }, {
                dismissLoading()
            })
        }
    }

    override fun onInitListener() {
        lifecycleScope.launchX {
            val data = DeviceRepository.instance.fetchAlertDevice(uid)
            // Reverses the save mapping, so 1800 gives 30. Values below 60, including 0, fall back
            // to 30, and the toggle still shows whether ppgstart is positive.
            val interval = if (data.ppgstart >= 60) data.ppgstart / 60 else 30
            binding.measureSet.setToggleCheck(data.ppgstart > 0)
            binding.measureSet.interval = interval
        }
    }

    /**
     * 时间间隔选择
     */
    private fun clickTimeDialog() {
        val intervalDialog = TimeIntervalDialog::class.java.getDeclaredConstructor().newInstance()
        intervalDialog.title = ResourceUtils.getString(StringRes.choose_interval_time)
        intervalDialog.unit = ResourceUtils.getString(StringRes.minute)
        intervalDialog.onRulerInit = {
            it.setValue(10.0F, 480.0F, binding.measureSet.interval, 1.0F, 10)
        }
        intervalDialog.setOutsideCancelable(true)
        // Only updates the view; nothing is sent until save is pressed.
        intervalDialog.onConfirm = {
            binding.measureSet.interval = it.toInt()
        }
        intervalDialog.show(parentFragmentManager, null)
    }

}
