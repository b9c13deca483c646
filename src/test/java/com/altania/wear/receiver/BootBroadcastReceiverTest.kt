package com.altania.wear.receiver

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wear.response.WearServiceManager

@RunWith(RobolectricTestRunner::class)
class BootBroadcastReceiverTest {
    @Test
    fun theEndOfTheBootBindsThePhoneService() {
        val app = RuntimeEnvironment.getApplication()
        WearServiceManager.wearPhoneService = null
        val boot = Intent(Intent.ACTION_BOOT_COMPLETED)
        val receiver = shadowOf(app).getReceiversForIntent(boot).single() as BootBroadcastReceiver

        // as the system delivers it (the bound service answers later, on the main looper)
        receiver.onReceive(app, boot)
        assertEquals(listOf(WearServiceManager.connection), shadowOf(app).boundServiceConnections)
        assertEquals("com.altania.tdservicesmgr.WearService", shadowOf(app).nextStartedService.component!!.className)
    }
}
