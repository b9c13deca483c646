package com.evrabex.health.device.watchdata

import app.health.store.HiHealthDataStore
import codec.HexUtil
import com.evrabex.health.device.hw.HwKit
import ecg.EcgManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tlv.TlvItem
import tlv.TlvParser
import watch.SimulatedWatch
import watch.WatchHealthData
import watch.WatchLink

@RunWith(RobolectricTestRunner::class)
class EcgTest {
    private val context get() = WatchLink.context
    private val now = System.currentTimeMillis() / 1000

    @Before
    fun setUp() {
        EcgManager.instance = null
        WatchLink.reset()
        HwKit.bind()
    }

    private fun history() = item("getHistoryEcgData", """{"startTime":${now - 3600},"endTime":$now,"needPoints":false}""")

    @Test
    fun realtimeAfterTheWatchsPushAndHistoryGoThroughTheKit() {
        val watch = SimulatedWatch.place("HUAWEI WATCH GT 2 Pro", "A4:C1:38:00:18:51", 34)
        val data = WatchHealthData(watch)
        WatchLink.add(watch)
        val realtime = mutableListOf<Pair<Int, Any?>>()
        HiHealthDataStore.set(context, watch.mac, item("registerEcgCallback", """{"appId":"app","needPoints":true}""")) { code, text -> realtime.add(code to text) }
        WatchLink.waitUntil { realtime.isNotEmpty() }
        assertEquals(0 to "OPEN_OR_CLOSE_RESULT", realtime[0])

        data.ecgMeasured(now - 30, now - 5, 1, 88, 0.5f, 1.25f, -0.75f)
        WatchLink.waitUntil { realtime.size == 2 }
        val asked = TlvParser().parse(null, watch.lastSent(44, 1)).tlvList.filterIsInstance<TlvItem>().associate { it.tagNumber to it.value }
        assertEquals("08", asked[2])
        assertEquals(60L, HexUtil.hexToLong(asked[5]) - HexUtil.hexToLong(asked[4]))
        val pack = JSONObject(realtime[1].second.toString()).getJSONObject("value").getJSONArray("dataPacks").getJSONObject(0)
        assertEquals(listOf(now - 30, 88L), listOf(pack.getLong("startTime"), pack.getLong("arrhyHeartRate")))
        assertEquals(listOf(0.5, 1.25, -0.75), pack.getJSONArray("filterDataList").let { p -> (0 until p.length()).map { p.getDouble(it) } })

        var answer: Pair<Int, Any?>? = null
        HiHealthDataStore.query(context, watch.mac, history()) { code, text -> answer = code to text }
        WatchLink.waitUntil { answer != null }
        val packs = JSONObject(answer!!.second.toString()).getJSONArray("dataPacks")
        assertEquals(1, packs.length())
        assertFalse(packs.getJSONObject(0).has("filterDataList"))

        assertEquals(0, HwKit.call { HiHealthDataStore.set(context, watch.mac, item("unregisterEcgCallback", """{"appId":"app"}"""), it) }.first)
        val sent = watch.received.size
        watch.reply(35, 13, "0101")
        WatchLink.settle()
        assertEquals(sent, watch.received.size)
    }

    @Test
    fun historyOfAWatchWithoutEcgIsNotSupported() {
        val watch = SimulatedWatch.place("HUAWEI WATCH 3-0B2", "A4:C1:38:00:18:52", 57)
        WatchLink.add(watch)
        assertEquals(1003, HwKit.call { HiHealthDataStore.query(context, watch.mac, history(), it) }.first)
    }
}
