package com.altania.whitebox

import android.content.Intent
import app.bluetooth.CryptoUtils
import codec.HexUtil
import com.altania.tdservicesmgr.WearService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import watch.SimulatedWatch
import watch.WatchLink

/** iConnect's direct connect: the watch's MAC comes sealed in the device id, opened with the white-box key. */
@RunWith(RobolectricTestRunner::class)
class DirectConnectTest {
    /** The device id iConnect sends: the iv, then the MAC sealed (AES-CBC) with the key the white box keeps. */
    private fun deviceId(mac: String): String {
        val box = WhiteBoxManager.getInstance()
        val ak = String(box.decrypt(HexUtil.hexToBytes(box.getStorageInfo(1, 7) + box.getStorageInfo(1, 1007) + box.getStorageInfo(1, 2007))))
        val iv = ByteArray(16) { it.toByte() }
        return HexUtil.bytesToHex(iv) + HexUtil.bytesToHex(CryptoUtils.encrypt(1, HexUtil.hexToBytes(ak), iv, mac.toByteArray()))
    }

    /** iConnect pairs the watch in the system's Bluetooth before it hands it to the app. */
    private fun pairedWatch(): SimulatedWatch {
        WatchLink.reset()
        return SimulatedWatch.place("HUAWEI WATCH GT 2-0A1", "A4:C1:38:00:00:01", 34).apply { bonded = true }
    }

    private fun start(watch: SimulatedWatch, id: String) = Robolectric.buildService(WearService::class.java,
        Intent("com.huawei.iconnect.ACTION_CONNECT_DEVICE").putExtra("DEVICE_NAME", watch.name)
            .putExtra("DEVICE_ID", id).putExtra("DEVICE_MODULE_ID", "000108")).create().startCommand(0, 1)

    @Test
    fun theIConnectIntentConnectsTheWatchItsKeyOpens() {
        val watch = pairedWatch()
        start(watch, deviceId(watch.mac))
        WatchLink.waitUntil { WatchLink.states.any { it.deviceIdentify == watch.mac && it.deviceConnectState == 2 } }
        assertTrue(watch.connected)
        assertEquals(34, WatchLink.hub.getConnectedDeviceInfoByIdentify(watch.mac).productType)
    }

    @Test
    fun aShortDeviceIdIsRefused() {
        val watch = pairedWatch()
        start(watch, deviceId(watch.mac).substring(0, 31))
        WatchLink.settle()
        assertFalse(watch.connected)
        assertTrue(WatchLink.states.isEmpty())
    }
}
