/*
 * Shows the detail page for one device and routes each tapped function entry to a settings page, a
 * dialog or a remote command. onInitParams fills the device header and the function list, and
 * onInitData wires the disconnect button. Each onResume reloads the alert data, then updates
 * battery, last sync, location text and wear status, in that order, inside one coroutine. Every
 * settings page gets a bundle carrying the owner uid under "arg1", the same key this fragment
 * reads its own uid from.
 */
package com.evrabex.health.module.device.seriescontact

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.drawable.ColorRes
import app.drawable.StringRes
import com.evrabex.health.dialog.MessageDialog
import com.evrabex.health.entity.AlertDeviceData
import com.evrabex.health.entity.DeviceFunction
import com.evrabex.health.entity.WearStatus
import com.evrabex.health.mmkv.DeviceRepository
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.module.FootPrintActivity
import com.evrabex.health.module.device.DeviceDetailFragment
import com.evrabex.health.module.eFence.FenceSettingActivity
import com.evrabex.health.network.ResultBodyParser
import com.evrabex.health.network.getRequest
import com.evrabex.health.network.launchX
import com.evrabex.health.tools.GeoCoder
import com.evrabex.health.tools.ResourceUtils
import java.util.HashMap
import kotlin.reflect.KClass
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import rxhttp.toAwait

class Iw36DeviceFragment : DeviceDetailFragment() {

    // Device owner's uid: from the arguments, else the logged-in user
    private val uidLazy = lazy {
        arguments?.getString("arg1") ?: UserSessionStore.getCurrentUser()?.uid
    }

    internal val uid: String?
        get() = uidLazy.value

    // A settings page opened over this one, in the same container
    private fun openChildFragment(page: KClass<out Fragment>, extras: Bundle?) = startByClass(page.java, bundle = extras)

    /**
     * Dispatches on the entry's string resource id. This `when` has no else branch, so an entry
     * matching no case does nothing. The args bundle is built on every click, even for branches
     * that never use it.
     */
    override fun onFunctionClicked(position: Int, data: DeviceFunction) {
        val args = bundleOf("arg1" to uid)
        when (data.nameRes) {
            StringRes.hr_measure_alert_setting -> {
                openChildFragment(HrAlertSettingFragment::class, extras = args)
            }

            StringRes.hrv_measure_setting -> {
                openChildFragment(HrvSettingFragment::class, extras = args)
            }

            StringRes.ppg_measure_setting -> {
                openChildFragment(PpgSettingFragment::class, extras = args)
            }

            StringRes.bp_measure_alert_setting -> {
                openChildFragment(Iw36AlertFragment::class, extras = args)
            }

            StringRes.sos_help -> {
                openChildFragment(SosContactFragment::class, extras = args)
            }

            StringRes.voice_play -> {
                // Created through its no-argument constructor and shown as a dialog with no tag.
                // Unlike the settings pages, it receives no uid bundle.
                val fragment = CommandSendFragment::class.java.getDeclaredConstructor().newInstance()
                fragment.show(parentFragmentManager, null)
            }

            StringRes.fence_setting -> {
                // Starts a separate activity with the uid instead of opening a child page.
                FenceSettingActivity.launch(requireContext(), uid)
            }

            StringRes.alarm_settings -> {
                openChildFragment(AlarmSettingFragment::class, extras = args)
            }

            // The find-device and take-photo tasks run straight away with no confirmation, unlike
            // shutdown and factory reset below.
            StringRes.find_device -> lifecycleScope.launchX(SendFindDeviceTask())

            StringRes.take_photo -> lifecycleScope.launchX(SendTakePhotoTask())

            StringRes.locate_setting -> openChildFragment(
                LocationSettingFragment::class,
                extras = args
            )

            StringRes.check_foot_print -> {
                FootPrintActivity.showUnderDevelopmentToast(requireContext(), uid)
            }

            StringRes.remote_shut_down -> {
                val dialog = MessageDialog::class.java.getDeclaredConstructor().newInstance()
                dialog.title = ResourceUtils.getString(StringRes.sure_to_remote_turn_off)
                // The shutdown task is launched only from this confirm callback, so cancelling the
                // dialog sends nothing.
                dialog.onConfirm = {
                    lifecycleScope.launchX(SendRemoteShutdownTask())
                }
                dialog.show(parentFragmentManager, null)
            }

            StringRes.factory_reset -> {
                val dialog = MessageDialog::class.java.getDeclaredConstructor().newInstance()
                dialog.title = ResourceUtils.getString(StringRes.confirm_factory_rest)
                // As with shutdown, the reset task runs only after the user confirms.
                dialog.onConfirm = {
                    lifecycleScope.launchX(SendFactoryResetTask())
                }
                dialog.show(parentFragmentManager, null)
            }

            StringRes.address_book -> {
                openChildFragment(ContactListFragment::class, extras = args)
            }

            StringRes.data_upload_interval_setting -> {
                openChildFragment(UploadIntervalSettingFragment::class, extras = args)
            }

            StringRes.alert_setting -> {
                openChildFragment(Iw36FallAlertFragment::class, extras = args)
            }

            StringRes.spo2h_measure_alert_setting -> {
                openChildFragment(Iw36Spo2AlertFragment::class, extras = args)
            }

            StringRes.temp_measure_alert_setting -> {
                openChildFragment(TempAlertSettingFragment::class, extras = args)
            }


        }
    }

    /**
     * Suspends because reverse geocoding is awaited. For example, electric = 80 shows "80%". The
     * extra-info text has three lines: "<locate>: <address>", "<latest locate time>: <time or -->"
     * and "IMEI:<imei>", each ending in a newline. If geocoding gives no address, the
     * unknown-location string takes its place.
     */
    internal suspend fun updateLocationInfo(alertData: AlertDeviceData) {
        // 更新电量
        binding.deviceBattery.text = "${alertData.electric}%"
        // 最后更新时间
        binding.lastSync.text = ("最后更新: " + alertData.updateTime)
        binding.lastSync.visibility = View.VISIBLE
        // 逆地理编码
        val lat = alertData.lat
        val lon = alertData.lon
        val address = GeoCoder.reverseGeocode(lat, lon)
        // 设置地理位置
        var location = address?.location?.address?.name ?: ResourceUtils.getString(StringRes.unknown_location)
        // 定位
        val ss = StringBuilder()
        val sb = StringBuilder(ResourceUtils.getString(StringRes.locate)).append(": ").append(location)
        ss.append(sb.toString())
        ss.append('\n')
        // 定位时间
        val s = StringBuilder(ResourceUtils.getString(StringRes.latest_locate_time))
            .append(": ")
            .append(alertData.locationTime ?: "--")
        ss.append(s.toString())
        ss.append('\n')
        // IMEI
        val imei = "IMEI:" + alertData.imei
        ss.append(imei)
        ss.append('\n')
        binding.deviceExtraInfo.text = ss.toString()
    }

    /**
     * Queries the last wear record using the saved device's imei and this page's uid. If the
     * response has no data, the label falls back to the "unknown" text and the text_4 colour.
     */
    internal suspend fun loadWearStatus() {
        val map = HashMap<String, String?>()
        map["imei"] = DeviceRepository.getSavedDevice()?.imei
        map["uid"] = uid
        val request = getRequest("/deviceWear/getLastOne", map)
        var status = request.toAwait(ResultBodyParser<WearStatus>(typeOf<WearStatus>().javaType)).await().data
        val str = status?.getWearStr() ?: ResourceUtils.getString(StringRes.unknown)
        binding.connectState.text = str
        binding.connectState.setTextColor(ResourceUtils.getColor(status?.getWearColorResId() ?: ColorRes.text_4))
    }

    private fun loadAlertData() {
        // The steps run in sequence. If fetching the alert device throws, neither the location
        // text nor the wear status is updated.
        lifecycleScope.launchX {
            val device = DeviceRepository.fetchAlertDevice(uid)
            updateLocationInfo(device)
            loadWearStatus()
        }
    }


    override fun onInitData() {
        binding.disconnect.setOnClickListener {
            // The disconnect dialog receives a task built with this fragment.
            showDisconnectDialog(ImeiCheckAndFinishTask(this))
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the battery, location and wear status after
        // returning from a settings page or activity opened here.
        loadAlertData()
    }


    override fun onInitParams() {
        showDeviceInfo()
        // The function entries come from the shared IW36Device instance, so every page of this
        // type shows the same list.
        val funList = IW36Device.instance.funList
        setupFunctionList(funList)
    }

}
