package com.altania.tdbtsdk.btcommon

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.app.job.JobWorkItem
import com.altania.tdcommonmodel.datatypes.DeviceInfo
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowJobScheduler
import watch.SimulatedWatch
import watch.WatchLink

/** The system's job scheduler, keeping the work queued with each job (Robolectric's drops it). */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
class QueuedWorkScheduler : ShadowJobScheduler.ShadowJobSchedulerImpl() {
    @Implementation
    override fun enqueue(job: JobInfo, work: JobWorkItem): Int {
        queued.add(work)
        return super.enqueue(job, work)
    }

    companion object {
        val queued = mutableListOf<JobWorkItem>()
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [QueuedWorkScheduler::class])
class HeartZoneDefaultsTest {
    @Before
    fun setUp() {
        WatchLink.reset()
        QueuedWorkScheduler.queued.clear()
    }

    @Test
    fun aConnectQueuesTheHeartZoneDefaultsWhichReachTheWatch() {
        val watch = SimulatedWatch.place("HUAWEI WATCH GT 2-0A1", "A4:C1:38:00:00:01", 34)
        val connected = WatchLink.add(watch)

        val scheduler = WatchLink.context.getSystemService(JobScheduler::class.java)!!
        WatchLink.waitUntil { WatchLink.settle(); scheduler.getPendingJob(1001) != null }
        assertEquals(UniversalAsyncTask::class.java.name, scheduler.getPendingJob(1001)!!.service.className)

        // the system runs the work the config manager queued for the connected watch
        val work = QueuedWorkScheduler.queued.single().intent
        assertEquals(connected.deviceIdentify, work.getParcelableExtra<DeviceInfo>("device_info")!!.deviceIdentify)
        Robolectric.buildService(UniversalAsyncTask::class.java).create().get().onHandleWork(work)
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
