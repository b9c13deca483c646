package wear.response

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import codec.HexUtil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import watch.SimulatedWatch
import watch.WatchLink

/** Requests the watch starts itself: phone info (1.16), wear state (1.61), time change (1.54). */
@RunWith(RobolectricTestRunner::class)
class DataReceivedHandlerTest {
    private lateinit var watch: SimulatedWatch
    private val statuses = mutableListOf<Intent>()

    @Before
    fun setUp() {
        WatchLink.reset()
        watch = SimulatedWatch.place("HUAWEI WATCH GT 2-0A1", "A4:C1:38:00:00:01", 34).support(1, 16, 0x36, 0x3d)
        WatchLink.add(watch)
        WatchLink.context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                statuses.add(intent)
            }
        }, IntentFilter("com.altania.wear.action.DEVICE_STATUS_CHANGED"), Context.RECEIVER_EXPORTED)
    }

    @Test
    fun watchRequestsAreAnswered() {
        watch.reply(1, 16, "7F00") // tag 127: the watch asks for no phone info
        watch.reply(1, 16, "01000200")
        WatchLink.waitUntil { watch.lastSent(1, 16) != null }
        assertEquals(1, watch.received.count { it[0].toInt() == 1 && it[1].toInt() == 16 })
        val brand = HexUtil.stringToHex(Build.BRAND)
        val model = HexUtil.stringToHex(Build.MODEL)
        assertEquals("01" + HexUtil.intToHex(brand.length / 2) + brand + "02" + HexUtil.intToHex(model.length / 2) + model,
            watch.lastSent(1, 16))

        watch.reply(1, 0x3d, "010102")
        WatchLink.waitUntil { statuses.isNotEmpty() }
        assertEquals("wearStatus" to "1", statuses[0].getStringExtra("item") to statuses[0].getStringExtra("value"))

        watch.received.clear()
        watch.reply(1, 0x36, "010101")
        WatchLink.waitUntil { watch.lastSent(1, 5) != null }
        // the phone's time (seconds) and its time zone in quarter hours
        val time = watch.lastSent(1, 5)
        val zone = java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 900000
        assertEquals("0104", time.substring(0, 4))
        assertEquals(true, Math.abs(time.substring(4, 12).toLong(16) - System.currentTimeMillis() / 1000) < 60)
        assertEquals("0202%04X".format(zone and 0xFFFF), time.substring(12))
    }
}
