package app.filter

import codec.HexUtil
import com.altania.iwear.HiHealthKitApi
import com.evrabex.health.device.hw.HwKit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import watch.SimulatedWatch
import watch.WatchLink
import watch.WatchRecords
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class P2pMessageTest {
    private lateinit var watch: SimulatedWatch
    private lateinit var records: WatchRecords
    private val results = mutableListOf<Pair<Int, Any?>>()
    private val kit get() = HiHealthKitApi.getInstance(WatchLink.context)
    private fun set(item: String, value: JSONObject) = kit.setApi(item, value.toString()) { code, msg -> synchronized(results) { results.add(code to msg) } }

    @Before
    fun setUp() {
        WatchLink.reset()
        HwKit.bind()
        watch = SimulatedWatch.place("HUAWEI WATCH 3-0C5", "A4:C1:38:00:00:59", 57)
        records = WatchRecords.install(watch)
        WatchLink.add(watch)
    }

    private fun send(content: String) = set("sendP2PMsg", JSONObject().put("destPkg", "com.example.watchapp").put("content", content))

    @Test
    fun aMessageIsSentAndAcked() {
        send("hello")
        WatchLink.waitUntil { results.isNotEmpty() }

        assertEquals(listOf("hello"), records.p2pMessages)
        assertEquals(listOf(0 to ""), results)
    }

    @Test
    fun aRefusedMessageFailsAndAnUnansweredOneTimesOut() {
        records.p2pAnswer = 206
        send("one")
        WatchLink.waitUntil { results.isNotEmpty() }
        records.p2pAnswer = 0
        send("two")
        WatchLink.waitUntil { records.p2pMessages.size == 2 }
        shadowOf(P2pMsgMgr.getInstance().handlerThread.looper).idleFor(Duration.ofSeconds(40))

        assertEquals(listOf(1, 9001), results.map { it.first })
    }

    @Test
    fun twoMessagesSentBeforeAnAnswerEachGetTheirOwnResult() {
        records.p2pAnswer = 0
        val one = mutableListOf<Int>()
        val two = mutableListOf<Int>()
        kit.setApi("sendP2PMsg", JSONObject().put("destPkg", "com.example.watchapp").put("content", "one").toString()) { code, _ -> one.add(code) }
        kit.setApi("sendP2PMsg", JSONObject().put("destPkg", "com.example.watchapp").put("content", "two").toString()) { code, _ -> two.add(code) }
        WatchLink.waitUntil { records.p2pMessages.size == 2 }
        shadowOf(P2pMsgMgr.getInstance().handlerThread.looper).idleFor(Duration.ofSeconds(40))
        WatchLink.waitUntil { one.isNotEmpty() && two.isNotEmpty() }

        assertEquals(listOf(9001), one)
        assertEquals(listOf(9001), two)
    }

    @Test
    fun subscriptionsAreLimitedAndIncomingMessagesDeliveredAndAcked() {
        for (i in 0..21) {
            set("subscribeP2PMsg", JSONObject().put("srcPkg", "com.example.phone").put("destPkg", "com.example.app$i").put("deviceId", ""))
        }
        WatchLink.waitUntil { results.size == 22 }
        assertEquals(List(21) { 0 } + 1004, results.map { it.first })
        set("unSubscribeP2PMsg", JSONObject().put("srcPkg", "com.example.phone").put("destPkg", "com.example.app0").put("deviceId", ""))
        WatchLink.waitUntil { results.size == 23 }
        assertEquals(0, results.last().first)

        val payload = HexUtil.encodeTlv(1, HexUtil.stringToHex("com.example.app1")) + HexUtil.encodeTlv(2, HexUtil.stringToHex("com.example.phone")) +
            HexUtil.encodeTlv(3, HexUtil.stringToHex("ping"))
        watch.reply(52, 1, HexUtil.encodeTlv(1, "02") + HexUtil.encodeTlv(2, "0009") + HexUtil.encodeTlv(3, HexUtil.stringToHex("com.huawei.harmonyos.foundation")) +
            HexUtil.encodeTlv(4, HexUtil.stringToHex("com.altania.wear.p2p")) + HexUtil.encodeTlv(7, payload))
        WatchLink.waitUntil { records.p2pAcks.isNotEmpty() }

        WatchLink.waitUntil { results.size == 24 }
        assertEquals("ping", JSONObject(results.last().second.toString()).getString("data"))
        assertEquals(listOf(207), records.p2pAcks)
    }

    @Test
    fun customAndQrMessagesGoThroughTheKit() {
        val params = JSONObject().put("data", "abc").put("srcPackage", "a.b").put("srcCertificate", "c").put("destPackage", "d.e").put("destCertificate", "f")
        val (code, _) = HwKit.call { HiHealthKitApi.getInstance(WatchLink.context).setApi("tdinner.device.p2pmsgex", params.toString(), it) }
        records.customAnswer = 1
        val (qrCode, _) = HwKit.call { HiHealthKitApi.getInstance(WatchLink.context).setApi("sendQRCodeP2pMsg", "{\"data\":\"qr\"}", it) }
        val (missing, _) = HwKit.call { HiHealthKitApi.getInstance(WatchLink.context).setApi("tdinner.device.p2pmsgex", "{\"data\":\"abc\"}", it) }

        assertEquals(listOf(100000, 1, 9002), listOf(code, qrCode, missing))
        assertEquals(listOf(HexUtil.stringToHex("abc"), "01" + HexUtil.stringToHex("qr")), records.p2pMessages)
        val (qrMissing, _) = HwKit.call { HiHealthKitApi.getInstance(WatchLink.context).setApi("sendQRCodeP2pMsg", "{}", it) }
        assertEquals(9002, qrMissing)
    }
}
