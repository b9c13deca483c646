package com.evrabex.health.device.hw

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sleep.SegmentSleepMgr
import watch.SimulatedWatch
import watch.WatchHealthData
import watch.WatchLink

@RunWith(RobolectricTestRunner::class)
class SegmentSleepTest {
    private fun hex(value: Long, bytes: Int) = String.format("%0${bytes * 2}X", value)
    private fun tlv(tag: Int, value: String) = hex(tag.toLong(), 1) + hex(value.length / 2L, 1) + value
    private fun le(value: Long) = hex(value, 4).chunked(2).reversed().joinToString("")
    private fun item(key: Long, value: String) = tlv(0x82, tlv(3, hex(key, 4)) + tlv(4, "01") + tlv(5, value))

    /** A sleep dict file (700013): file head, then per segment a data head, its TLV summary and (duration s, status) pairs. */
    private fun segmentFile(start: Long, end: Long, vararg phases: Pair<Int, Int>): ByteArray {
        val summary = item(700013156, hex(start, 4)) + item(700013686, hex(end, 4)) + item(700013232, hex(7, 4))
        val data = phases.joinToString("") { le(it.first.toLong()) + le(it.second.toLong()) }
        val head = hex(start, 4) + hex(end, 4) + "0100" + hex(summary.length / 2L, 2) + hex(data.length / 2L, 4) + "00".repeat(16)
        val fileHead = "00000000" + hex(700013, 4) + "0016" + "0001" + "00".repeat(20)
        return codec.HexUtil.hexToBytes(fileHead + head + summary + data)
    }

    @Before
    fun setUp() {
        WatchLink.reset()
        SegmentSleepMgr.sInstance = null
    }

    @Test
    fun segmentSleepFileIsRequestedParsedAndReported() {
        val watch = SimulatedWatch.place("HUAWEI WATCH 3-0B2", "A4:C1:38:00:00:07", 57)
        WatchHealthData(watch).files["sleep_rem_data_new.bin"] = segmentFile(1_700_000_000, 1_700_000_240, 120 to 1, 120 to 3)
        WatchLink.add(watch)
        var answer: Pair<Int, Any?>? = null
        // no kit item or other caller in the tree reaches requestSleepFile: it is called as its callers would
        SegmentSleepMgr.getInstance().requestSleepFile(1_700_000_000, 1_700_086_400) { code, data -> answer = code to data }
        assertTrue(watch.received.any { it[0] == 44.toByte() && it[1] == 1.toByte() })
        WatchLink.waitUntil { answer != null }

        assertEquals(0, answer!!.first)
        val result = JSONObject(answer!!.second.toString())
        val minutes = result.getJSONArray("statusInMinuteArr").getJSONObject(0)
        assertEquals("1133", minutes.getString("status"))
        assertEquals(1_700_000_000_000L, minutes.getLong("startTime"))
        assertEquals(1_700_000_240_000L, minutes.getLong("endTime"))
        assertEquals(1, result.getJSONArray("statusInDayArr").length())
    }

    @Test
    fun aSecondRequestWhileOneRunsIsBusy() {
        WatchLink.add(SimulatedWatch.place("HUAWEI WATCH 3-0B2", "A4:C1:38:00:00:08", 57))
        SegmentSleepMgr.getInstance().requestSleepFile(1_700_000_000, 1_700_086_400) { _, _ -> }
        var code = 0
        SegmentSleepMgr.getInstance().requestSleepFile(1_700_000_000, 1_700_086_400) { c, _ -> code = c }
        assertEquals(9003, code)
    }
}
