/*
 * Lists the user's devices and routes taps to connecting, deleting or a per-product settings
 * screen. The list reloads from DeviceRepository on every resume. Adding and connecting first look
 * for a device with state 1. If one is found, they ask the user to unpair it and pass the next
 * step along as a callback object built from this package's small action classes.
 */
package com.evrabex.health.module.device

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.divider
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.evrabex.health.common.CommonActivity
import com.evrabex.health.dialog.MessageDialog
import com.evrabex.health.entity.DeviceProduct
import com.evrabex.health.entity.PlatformSupportDevice
import com.evrabex.health.mmkv.DeviceRepository
import com.evrabex.health.module.device.seriescontact.IW36SeriesDeviceSettingActivity
import com.evrabex.health.module.device.alert.M3SeriesDeviceSettingActivity
import com.evrabex.health.module.deviceBind.AddDeviceActivity
import com.evrabex.health.module.deviceBind.ScanDeviceQrActivity
import com.evrabex.health.network.execute
import com.evrabex.health.network.getErrorMsg
import com.evrabex.health.network.launchX
import com.evrabex.health.tools.ResourceUtils
import com.evrabex.health.tools.ToastUtils
import app.binding.MyDeviceActivityBinding
import app.drawable.DrawableIds
import app.drawable.StringRes
import app.drawable.ViewIds

/**
 * 我的设备：添加、连接和删除设备
 * 下方的设备列表，删除已连接设备之前需要先解绑
 */
class MyDeviceActivity: CommonActivity<MyDeviceActivityBinding>() {

    /**
     * 我的设备中开启连接队则首先判断是否已经有连接设备，有则提示是否换绑，没有则直接配对绑定
     */
    internal fun autoConnect() {
        lifecycleScope.execute(
            {
                var connectedDevice:PlatformSupportDevice? = null
                for(d in DeviceRepository.fetchDevices()){
                    // Only state 1 counts as connected, and the loop stops at the first match, so
                    // if two devices have state 1, only the earlier one is offered for unpairing.
                    if(d.state != 1)continue
                    connectedDevice = d
                    break
                }
                // With nothing connected, QR scanning starts at once; otherwise it becomes the
                // follow-up action given to the unpair dialog.
                if (connectedDevice == null) ScanDeviceQrActivity.launch(this@MyDeviceActivity)
                else confirmUnpairBeforeConnect(connectedDevice,NavigateToScanQrAction(this@MyDeviceActivity))
            },
            showLoading = {showLoading(StringRes.loading)},
            hideLoading = {dismissLoading()},
        )
    }

    /**
     * Same connected-device check as autoConnect, but the follow-up opens the add-device screen
     * for the tapped device rather than QR scanning.
     */
    internal fun connectDevice(data: PlatformSupportDevice) {
        lifecycleScope.execute(
        {
            var connectedDevice:PlatformSupportDevice? = null
            for(d in DeviceRepository.fetchDevices()){
                if(d.state != 1)continue
                connectedDevice = d
                break
            }
            if (connectedDevice == null) AddDeviceActivity.LAUNCHER.start(this@MyDeviceActivity, data)
            else confirmUnpairBeforeConnect(connectedDevice, AddDeviceAction(this@MyDeviceActivity, data))
        },
        showLoading = {showLoading(StringRes.operating)},
        hideLoading = {dismissLoading()},
        )
    }

    /**
     * Reached from the delete dialog, which the list handler shows only for devices whose state is
     * not 1.
     */
    internal fun deleteDevice(data: PlatformSupportDevice) {
        lifecycleScope.execute(
            UnbindDeviceRequest(data, this),
            showLoading = {showLoading(StringRes.loading)},
            hideLoading = {dismissLoading()},
        )
    }

    companion object {
        fun launch(context: Context) = context.startActivity(Intent(context, MyDeviceActivity::class.java))
    }

    override fun onInitData() {
        // The app-bar plus icon and the add button both call autoConnect, so each path passes the
        // unpair check.
        binding.appBar.rightIcon.setOnClickListener { autoConnect() }
        binding.add.setOnClickListener { autoConnect() }
        binding.rvDevice.bindingAdapter.onClick(ViewIds.delDevice) {
            val device = getModel<PlatformSupportDevice>()
            // A connected device must be unbound first, so deletion stops here with a toast and no
            // dialog.
            if(device.state == 1){
                return@onClick ToastUtils.show(StringRes.unbind_before_deleting)
            }
            val msgDlg = MessageDialog()
            msgDlg.message = ResourceUtils.getString(StringRes.sure_to_delete_device)
            // The device is captured in the callback, and deleteDevice runs only when the dialog
            // is confirmed.
            msgDlg.onConfirm = StartDeleteDeviceAction(this@MyDeviceActivity, device)
            msgDlg.show(supportFragmentManager,null)
        }
        binding.rvDevice.bindingAdapter.onClick(ViewIds.contentLayout) {
            val data = getModel<PlatformSupportDevice>()
            // State 0 asks to connect; any other state opens settings picked by product code, and
            // a product matching neither series does nothing.
            if(data.state == 0){
                //确定添加
                val msgDlg = MessageDialog()
                msgDlg.message = ResourceUtils.getString(StringRes.sure_to_connect_to_this_device)
                msgDlg.onConfirm = StartConnectDeviceAction(this@MyDeviceActivity, data)
                msgDlg.show(supportFragmentManager,null)
            }else{
                when(data.product){
                    DeviceProduct.IW36_SERIES_PRODUCT.product ->{
                        IW36SeriesDeviceSettingActivity.launch(this@MyDeviceActivity)
                    }

                    DeviceProduct.M3_SERIES_PRODUCT.product ->{
                        M3SeriesDeviceSettingActivity.launch(this@MyDeviceActivity)
                    }
                }
            }
        }
    }

    override fun onInitParams() {
        setAppBarTitle(StringRes.my_smart_device)
        binding.appBar.rightIcon.setImageResource(DrawableIds.ic_add)
        binding.appBar.rightIcon.contentDescription = getString(StringRes.add_device_title)
        binding.rvDevice.divider(DrawableIds.shape_layout_divider_with_padding)
        binding.rvDevice.setup(ConnectedDeviceSetup)

    }

    override fun onResume() {
        super.onResume()
        loadDeviceList()
    }

    override fun createBinding() = MyDeviceActivityBinding.inflate(this.layoutInflater)

    internal fun loadDeviceList() {
        // A failure replaces the load view content with the error text from getErrorMsg.
        lifecycleScope.execute(
            {
                // The full-page loading state appears only while the list is empty, so refreshing
                // a filled list keeps its rows visible.
                if(binding.rvDevice.models.isNullOrEmpty())binding.loadView.showLoading()
                val devices = DeviceRepository.fetchDevices()
                binding.rvDevice.models = devices
                // An empty result hides the list and shows the no-data state; otherwise the load
                // view is set to its end state.
                binding.rvDevice.visibility =  if(devices.isEmpty())View.GONE else View.VISIBLE
                if(devices.isEmpty())binding.loadView.showNoData() else binding.loadView.showEnd()
            },
            {binding.loadView.showLoadFail(it.getErrorMsg())},
            NoOpCallback
        )
    }

    internal fun confirmUnpairBeforeConnect(connectedDevice: PlatformSupportDevice, onUnbindFinish: ()->Unit) {
        val msgDlg = MessageDialog()
        msgDlg.message = ResourceUtils.getString(StringRes.unpair_to_connect_new_device)
        // The follow-up action is only passed on inside onConfirm, together with the connected
        // device, to ClearDeviceCacheAction launched in the lifecycle scope.
        msgDlg.onConfirm = {
            lifecycleScope.launchX(ClearDeviceCacheAction(connectedDevice, onUnbindFinish))
        }
        msgDlg.show(supportFragmentManager,null)
    }
}
