package com.altania.tdlocationmgr

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import codec.HexUtil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tlv.TlvParser
import watch.SimulatedWatch
import watch.WatchLink

@RunWith(RobolectricTestRunner::class)
class PhoneLocationTest {
    private lateinit var watch: SimulatedWatch

    @Before
    fun setUp() {
        WatchLink.reset()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        watch = SimulatedWatch.place("HUAWEI WATCH 3-0C6", "A4:C1:38:00:00:69", 57).support(24, 1, 2)
        WatchLink.add(watch)
    }

    @Test
    fun theWatchAsksAndGetsThePhonesFixes() {
        val manager = WatchLink.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        watch.reply(24, 1, "010101")
        WatchLink.waitUntil { shadowOf(manager).getLocationRequests(LocationManager.GPS_PROVIDER).isNotEmpty() }

        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 39.9042; longitude = 116.4074; accuracy = 5f; time = 1_700_000_000_000
        })
        WatchLink.waitUntil { watch.lastSent(24, 2) != null }

        val items = TlvParser().parse(null, watch.lastSent(24, 2)).tlvList.associate { (it as tlv.TlvItem).tagNumber to it.value }
        assertEquals(1_700_000_000, HexUtil.hexToInt(items[1]))
        assertEquals(39.9042, HexUtil.decodeDouble(items[2]), 1e-9)
        assertEquals(116.4074, HexUtil.decodeDouble(items[3]), 1e-9)
    }
}
