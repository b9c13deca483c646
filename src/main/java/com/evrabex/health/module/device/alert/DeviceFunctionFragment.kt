/*
 * Device detail screen that opens a settings screen for each function entry and shows the device's
 * battery, last sync time, location and IMEI. onInitParams fills the header and the function list.
 * onResume calls refreshDeviceInfo each time the screen comes back, so these labels are loaded
 * again after returning from a child screen. The device uid is handed to each child screen under
 * the same "arg1" key it was read from.
 */
package com.evrabex.health.module.device.alert

import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.evrabex.health.R
import com.evrabex.health.common.navigateToFragment
import com.evrabex.health.entity.DeviceFunction
import com.evrabex.health.mmkv.DeviceRepository
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.module.device.DeviceDetailFragment
import com.evrabex.health.module.eFence.FenceSettingActivity
import com.evrabex.health.network.launchX
import com.evrabex.health.tools.GeoCoder
import com.evrabex.health.tools.ResourceUtils

class DeviceFunctionFragment : DeviceDetailFragment() {

    /**
     * Read once on first use: the "arg1" argument if present, otherwise the signed-in user's uid.
     * If both are null, null is passed on to the child screens.
     */
    private val deviceUid: String? by lazy {
        arguments?.getString("arg1") ?: UserSessionStore.getUser()?.uid
    }

    override fun onFunctionClicked(position: Int, data: DeviceFunction) {
        val fmArgs = bundleOf(
            "arg1" to deviceUid
        )
        // Entries are matched by their title string resource, and any other resource does nothing.
        // The fence entry starts an activity and does not receive the uid.
        when (data.nameRes) {
            R.string.alert_reminder -> navigateToFragment<AlertSwitchFragment>(this, fmArgs)
            R.string.locate_setting -> navigateToFragment<LocateSettingFragment>(this, fmArgs)
            R.string.hr_measure_alert_setting -> navigateToFragment<HeartRateAlertFragment>(this, fmArgs)
            R.string.spo2h_measure_alert_setting -> navigateToFragment<AlertSettingFragment>(this, fmArgs)
            R.string.fence_setting -> FenceSettingActivity.launch(requireContext())
        }
    }

    override fun onInitParams() {
        showDeviceInfo()
        setupFunctionList(M3DeviceManager.getInstance().funList)
    }

    // 显示设备额外信息
    fun refreshDeviceInfo() {
        // Runs in the lifecycle scope, so the fetch and the geocoding lookup stop when the
        // fragment is destroyed.
        lifecycleScope.launchX {
            val device = DeviceRepository.fetchAlertDevice(deviceUid)
            binding.deviceBattery.text = "${device.electric}%"
            binding.lastSync.text = "最后更新: ${device.updateTime}"

            // 通过经纬度获取设备所在位置
            val address = GeoCoder.reverseGeocode(
                lat = device.lat,
                lng = device.lon
            )
            // Shows the unknown-location text when geocoding returns null at any level of the
            // address.
            val placeName = address?.location?.address?.name
                ?: ResourceUtils.getString(R.string.unknown_location)

            // 显示 当前地点、最近定位时间、IMEI
            binding.deviceExtraInfo.text = buildString {
                append("${ResourceUtils.getString(R.string.locate)}: $placeName\n")
                // A missing location time is shown as "--".
                append("${ResourceUtils.getString(R.string.latest_locate_time)}: ${device.locationTime ?: "--"}\n")
                append("IMEI:${device.imei}\n")
            }
        }
    }

    override fun onInitData() {
        binding.disconnect.setOnClickListener {
            showDisconnectDialog {
                // Removes the match by the saved device's IMEI, not by this screen's uid, then
                // closes the hosting activity.
                DeviceRepository.removeDeviceMatch(imei = DeviceRepository.getSavedDevice()?.imei)
                requireActivity().finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        refreshDeviceInfo()
    }
}
