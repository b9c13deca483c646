package com.altania.tdbtsdk.btcommon

import android.app.job.JobScheduler
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import watch.SimulatedWatch
import watch.WatchLink

@RunWith(RobolectricTestRunner::class)
class HeartZoneDefaultsTest {
    @Before
    fun setUp() = WatchLink.reset()

    @Test
    fun aConnectQueuesTheHeartZoneDefaultsWhichReachTheWatch() {
        val watch = SimulatedWatch.place("HUAWEI WATCH GT 2-0A1", "A4:C1:38:00:00:01", 34)
        val connected = WatchLink.add(watch)

        val scheduler = WatchLink.context.getSystemService(JobScheduler::class.java)!!
        WatchLink.waitUntil { WatchLink.settle(); scheduler.getPendingJob(1001) != null }
        assertEquals(UniversalAsyncTask::class.java.name, scheduler.getPendingJob(1001)!!.service.className)

        // the system runs the queued work: the intent the config manager queued for the connected watch
        Robolectric.buildService(UniversalAsyncTask::class.java).create().get().onHandleWork(
            Intent().putExtra("action", "set_heart_zone_param_default").putExtra("device_info", connected))
        assertEquals("81300801010901C302016203017404018805019B0601AF0701C30B01C30D01880E019E0F01AC1001B21101BC0A01000C013C",
            watch.lastSent(7, 33))
    }

    @Test
    fun aWatchWithoutHeartZonesGetsNoJob() {
        val watch = SimulatedWatch.place("HUAWEI WATCH GT 2-0A1", "A4:C1:38:00:00:01", 34)
        watch.commands[7]!!.remove(33)
        WatchLink.add(watch)
        assertEquals(null, WatchLink.context.getSystemService(JobScheduler::class.java)!!.getPendingJob(1001))
    }
}
