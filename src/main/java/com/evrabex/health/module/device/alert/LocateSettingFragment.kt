/*
 * Lets the user turn location reminders on or off and choose a one-hour or two-hour interval,
 * stored in seconds with 0 meaning off. On start it reads the value from alertData if that is set,
 * otherwise from DeviceRepository for uid, and copies it into the switch and interval text. Saving
 * writes the value through IntervalConfig, shows a toast and leaves the screen.
 */
package com.evrabex.health.module.device.alert

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.binding.SeriesLocateBinding2
import app.drawable.StringRes
import com.evrabex.health.common.BaseFragment
import com.evrabex.health.dialog.IntervalPickerDialog
import com.evrabex.health.entity.AlertDeviceData
import com.evrabex.health.mmkv.DeviceRepository
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.network.execute
import com.evrabex.health.tools.ResourceUtils
import com.evrabex.health.tools.ToastUtils

class LocateSettingFragment :
    BaseFragment<SeriesLocateBinding2>() {

    var remindInterval = 0
    var alertData: AlertDeviceData? = null
    /**
     * Taken from the arg1 argument, otherwise from the current user's uid. It can stay null and is
     * passed on unchanged.
     */
    private val uid: String? by lazy { arguments?.getString("arg1") ?: UserSessionStore.getCurrentUser()?.uid }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): SeriesLocateBinding2 {
        return SeriesLocateBinding2.inflate(inflater, container, false)
    }

    /**
     * Disables and dims the interval row while the switch is off, so an interval can only be
     * picked with reminders on.
     */
    private fun updateSwitchUi(isChecked: Boolean) {
        getBinding().locationSwitch.isChecked = isChecked
        getBinding().remindIntervalLayout.isEnabled = isChecked
        getBinding().remindIntervalLayout.alpha = if (isChecked) 1f else 0.5f
    }

    override fun onInitData() {
        getBinding().locationSwitch.setOnCheckedChangeListener { _, isChecked ->
            updateSwitchUi(isChecked)
        }

        getBinding().remindIntervalLayout.setOnClickListener {
            val options = listOf(StringRes.one_hour, StringRes.two_hour)
            val dialog = IntervalPickerDialog(options, {
                getBinding().locationIntervalText.setText(options[it])
                // Index 0 gives 3600 seconds and any other index gives 7200, matching the two
                // listed options.
                remindInterval = if(it == 0) 3600 else 7200
            }, { ResourceUtils.getString(it) })

            dialog.show(parentFragmentManager, null)
        }

        getBinding().saveSetting.setOnClickListener {
            lifecycleScope.execute({
                // With the switch off, 0 is saved whatever interval was picked. For example,
                // choosing two hours and then switching off stores 0.
                IntervalConfig.saveInterval(uid, if (getBinding().locationSwitch.isChecked) remindInterval else 0)
                ToastUtils.show(StringRes.save_successful)
                backDispatcher.onBackPressed()
            }, null, {
                showLoading(StringRes.operating)
            }, {
                dismissLoading()
            })
        }
    }

    override fun onInitListener() {
        lifecycleScope.execute({
            val data = alertData ?: DeviceRepository.fetchAlertDevice(uid)
            val param = data.location
            // Interval in seconds: only one hour or two hours are offered, anything else falls back to one hour
            remindInterval = if(param == 3600 || param == 7200) param else 3600

            if(remindInterval == 3600) getBinding().locationIntervalText.setText(StringRes.one_hour)
            if(remindInterval == 7200) getBinding().locationIntervalText.setText(StringRes.two_hour)
            // A stored value of 0 or less turns the switch off. The interval text still shows one
            // hour, because such values fall back to 3600 above.
            updateSwitchUi(param > 0)
        }, null, {
            showLoading(StringRes.loading)
        }, {
            dismissLoading()
        })
    }

    override fun onInitParams() {
        setTitle(StringRes.locate_setting)
    }

}
