/*
 * Collects BLE scan results whose device name contains a fixed substring, and asks the SDK for
 * already-connected devices as a suspend call. onScanResult appends each match to scannedDevices
 * and posts it to scanResultsLiveData. getConnectedDevices turns the SDK callback into a coroutine
 * result through ConnectedDevicesCallback, which parses a JSON array into device entities. Being a
 * singleton, its list and LiveData are shared by every caller.
 */
package com.evrabex.health.device.hw

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.altania.iwear.listener.ResultCallback
import com.evrabex.health.App
import com.evrabex.health.common.CommonApp
import com.evrabex.health.entity.HwConnectDevice
import com.evrabex.health.tools.GsonProvider
import com.evrabex.health.tools.Logger

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import sdk.QuickSDK

/**
 * 设备扫描和获取已连接设备
 */
object HwScanCallback : ScanCallback() {
    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the others in this scope.
     */
    val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Resolved on first access, and the cast requires CommonApp.getInstance() to be an App.
     */
    private val bluetoothAdapter: BluetoothAdapter by lazy {
        val bluetoothManager =
            (CommonApp.getInstance() as App).getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        bluetoothManager.adapter
    }
    /**
     * Starts at -1, and nothing in this object changes it.
     */
    val scanState = MutableLiveData(-1)
    val scanResultsLiveData = MutableLiveData<Pair<Int, ScanResult>>()
    /**
     * Entries accumulate across results, so a device reported again is appended again.
     */
    val scannedDevices: MutableList<android.bluetooth.le.ScanResult> = mutableListOf()
    var lastMessage: String = ""

    /**
     * 获取已连接设备
     */
    suspend fun getConnectedDevices(): Pair<Int, List<HwConnectDevice>> {
        // The coroutine stays suspended until the callback resumes the continuation, so a callback
        // that never fires leaves the caller waiting.
        return suspendCoroutine { continuation ->  // 获取代码块里面现在的协程的引用对象，以便在异步操作处暂停和后续地恢复，我们用这个常用回调代码设计来手动保存该引用对象：继续该协程的唯一选项就是恢复这个保存的continuation，将结果作为参数传入。
            QuickSDK.getConnectedDevices(
                CommonApp.getInstance(),
                ConnectedDevicesCallback(continuation)
            )
        }
    }


    override fun onScanResult(callbackType: Int, result: ScanResult?) {
        //设备名称为空或者名称不包含 HUAWEI 时直接返回。
        if (result?.device?.name == null) return
        // The match ignores case, and names without the substring are dropped before logging.
        if (!result.device.name.contains("HUAWEI", ignoreCase = true)) return
        Logger.d("DeviceHwAcKit", "${result.device.name}-${result.device.address}",)

        scannedDevices.add(result)
        // postValue lets this run off the main thread, and the first element is always 1.
        scanResultsLiveData.postValue(1 to  result)

    }

    class ConnectedDevicesCallback(
        private val continuation: Continuation<Pair<Int, List<HwConnectDevice>>>,
    ) : ResultCallback {

        /**
         * 处理回调
         */
        override fun onResult(resultCode: Int, resultData: Any?) {
            // Any nonzero code resumes with that code and an empty list.
            if (resultCode != 0) {
                continuation.resume(Pair(resultCode, listOf()))
            } else {
                // On success, the string form of resultData must be a JSON array, and a parse
                // failure throws here before the continuation is resumed.
                val jsonArray: JsonArray = JsonParser.parseString(resultData.toString()).asJsonArray
                val connectDevices: MutableList<HwConnectDevice> = mutableListOf()
                for (element in jsonArray) {
                    connectDevices.add(GsonProvider.gson().fromJson(element, HwConnectDevice::class.java))
                }
                continuation.resume(Pair(0, connectDevices))
            }
        }
    }

}
