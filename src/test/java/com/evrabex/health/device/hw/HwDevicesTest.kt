package com.evrabex.health.device.hw

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanResult
import android.content.Intent
import androidx.startup.InitializationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import watch.SimulatedWatch
import watch.WatchLink

@RunWith(RobolectricTestRunner::class)
class HwDevicesTest {
    private val context get() = WatchLink.context

    @Before
    fun setUp() {
        WatchLink.reset()
        HwScanCallback.scannedDevices.clear()
    }

    @After
    fun tearDown() {
        if (WorkManager.isInitialized()) {
            WorkManager.getInstance(context).cancelAllWork()
            WorkManagerImpl.setDelegate(null)
        }
    }

    @Test
    fun theConnectedWatchIsListedWithTheFieldsTheSyncReads() {
        assertEquals(0 to emptyList<Any>(), runBlocking { HwScanCallback.getConnectedDevices() })
        val watch = SimulatedWatch.place("HUAWEI WATCH GT 2-0A1", "A4:C1:38:00:00:01", 34)
        WatchLink.add(watch)

        val (code, devices) = runBlocking { HwScanCallback.getConnectedDevices() }
        assertEquals(0, code)
        assertEquals(listOf(watch.mac to watch.name), devices.map { it.DeviceMac to it.DeviceName })
        assertEquals(2, devices[0].DeviceConnectState)
    }

    @Test
    fun onlyScanResultsNamedHuaweiAreKept() {
        // nothing in the tree passes HwScanCallback to a BLE scan: the scanner's results are handed to it here
        fun scanned(name: String, mac: String): ScanResult {
            val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)
            shadowOf(device).setName(name)
            return ScanResult(device, null, -60, 0L)
        }
        HwScanCallback.onScanResult(1, scanned("HUAWEI WATCH 4-1C2", "A4:C1:38:00:00:03"))
        HwScanCallback.onScanResult(1, scanned("Mi Band 7", "A4:C1:38:00:00:04"))
        WatchLink.waitUntil { HwScanCallback.scanResultsLiveData.value != null }
        assertEquals(listOf("A4:C1:38:00:00:03"), HwScanCallback.scannedDevices.map { it.device.address })
        assertEquals("HUAWEI WATCH 4-1C2", HwScanCallback.scanResultsLiveData.value!!.second.device.name)
    }

    @Test
    fun theHubsConnectionAndAnEventReportReachTheReceiver() {
        val watch = SimulatedWatch.place("HUAWEI WATCH GT 2-0A1", "A4:C1:38:00:00:05", 34)
        WatchLink.add(watch)
        WatchLink.waitUntil { HwDeviceBroadcastReceiver.connectionLiveData.value?.getIntExtra("state", 0) == 2 }
        assertEquals(watch.mac, HwDeviceBroadcastReceiver.connectionLiveData.value!!.getStringExtra("deviceId"))

        // nothing in the tree sends EVENT_REPORT (the watch's event reports go out as DEVICE_STATUS_CHANGED, other extras)
        context.sendBroadcast(Intent("com.altania.wear.action.EVENT_REPORT").putExtra("state", 3))
        WatchLink.waitUntil { HwDeviceBroadcastReceiver.eventState == 3 }
        assertEquals(3, HwDeviceBroadcastReceiver.eventLiveData.value!!.getIntExtra("state", 0))
    }

    @Test
    fun aSyncForAWatchThatIsNotConnectedFails() {
        // WorkManager starts as at process start (androidx.startup's provider, which Robolectric does not create itself)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.evrabex.health.androidx-startup")
        context.sendBroadcast(Intent("com.altania.wear.action.CONNECTION_STATE_CHANGED")
            .putExtra("state", 2).putExtra("deviceId", "A4:C1:38:00:00:09"))
        val work = WorkManager.getInstance(context)
        WatchLink.waitUntil { work.getWorkInfosForUniqueWork("DeviceHwSyncWorker").get().firstOrNull()?.state?.isFinished == true }
        assertEquals(WorkInfo.State.FAILED, work.getWorkInfosForUniqueWork("DeviceHwSyncWorker").get()[0].state)
    }
}
