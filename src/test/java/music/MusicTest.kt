package music

import com.altania.iwear.HiHealthKitApi
import codec.HexUtil
import com.evrabex.health.device.hw.HwKit
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import watch.SimulatedWatch
import watch.WatchLink
import watch.WatchRecords

@RunWith(RobolectricTestRunner::class)
class MusicTest {
    private lateinit var watch: SimulatedWatch
    private lateinit var records: WatchRecords

    @Before
    fun setUp() {
        WatchLink.reset()
        HwKit.bind()
        watch = SimulatedWatch.place("HUAWEI WATCH 3-0C4", "A4:C1:38:00:00:49", 57)
        records = WatchRecords.install(watch)
        WatchLink.add(watch)
    }

    @Test
    fun theWatchsMusicIdsAreDelivered() {
        records.music.addAll(listOf(3, 258, 17))
        val (code, data) = HwKit.call { HiHealthKitApi.getInstance(WatchLink.context).queryApi("allMusicList", "", it) }

        assertEquals(0 to "[3,258,17]", code to data)
    }

    @Test
    fun anEmptyListAnswersNoData() {
        val (code, _) = HwKit.call { HiHealthKitApi.getInstance(WatchLink.context).queryApi("allMusicList", "", it) }

        assertEquals(9000, code)
    }

    @Test
    fun theWatchsRequestsAreAnswered() {
        watch.reply(37, 1, "0100")
        WatchLink.waitUntil { watch.lastSent(37, 1) != null }
        assertEquals(SimulatedWatch.OK, watch.lastSent(37, 1))

        watch.reply(37, 9, HexUtil.encodeTlv(1, "0005") + HexUtil.encodeTlv(2, HexUtil.stringToHex("rain.mp3")))
        WatchLink.waitUntil { watch.lastSent(37, 9) != null }
        assertEquals(HexUtil.encodeTlv(1, "0005") + HexUtil.encodeTlv(2, HexUtil.stringToHex("rain.mp3"))
                + HexUtil.encodeTlv(3, HexUtil.stringToHex("rain")), watch.lastSent(37, 9))
    }
}
