package com.altania.whitebox

import android.content.Intent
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
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** iConnect's direct connect: the watch's MAC comes sealed in the device id, opened with the white-box key. */
@RunWith(RobolectricTestRunner::class)
class DirectConnectTest {
    /**
     * The device id iConnect sends: the iv, then the MAC sealed (AES-CBC) with the key it shares with the app,
     * the app's stored key 7 (the white-box stand-in keeps it as the first 16 bytes of SHA-256("package:1:7"), as hex text).
     */
    private fun deviceId(mac: String): String {
        val shared = MessageDigest.getInstance("SHA-256").digest("${WatchLink.context.packageName}:1:7".toByteArray()).copyOf(16)
        val iv = ByteArray(16) { it.toByte() }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(shared, "AES"), IvParameterSpec(iv))
        return HexUtil.bytesToHex(iv) + HexUtil.bytesToHex(cipher.doFinal(mac.toByteArray()))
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
