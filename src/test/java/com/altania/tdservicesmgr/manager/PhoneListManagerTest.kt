package com.altania.tdservicesmgr.manager

import android.content.Context
import android.telephony.TelephonyManager
import codec.HexUtil
import app.notification.TdNotificationManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import watch.SimulatedWatch
import watch.WatchLink

/** Calls to the watch: the phone service's call-state listener sends the ringing caller and the call-off. */
@RunWith(RobolectricTestRunner::class)
class PhoneListManagerTest {
    @Test
    fun aRingingCallReachesTheWatchIdleSendsTheCallOffAndAMutedCallDoesNot() {
        WatchLink.reset()
        val watch = SimulatedWatch.place("HUAWEI WATCH GT 2-0A1", "A4:C1:38:00:00:01", 34)
        WatchLink.add(watch)
        val telephony = shadowOf(WatchLink.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
        WatchLink.waitUntil { telephony.listener != null } // the phone service reset bound listens for calls

        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING, "13800138000")
        WatchLink.waitUntil { watch.lastSent(2, 1) != null }
        val ring = watch.lastSent(2, 1)
        val number = HexUtil.encodeTlv(7, HexUtil.stringToHex("13800138000"))
        assertEquals(true, ring.contains("020101") && ring.contains("030101"))
        // the caller's name (no contact: the number itself) and the number
        assertEquals(true, ring.contains("060101$number") && ring.contains("060107$number"))

        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE, null)
        WatchLink.waitUntil { watch.received.count { (it[0].toInt() == 2) && it[1].toInt() == 1 } == 2 }
        val off = watch.lastSent(2, 1)
        assertEquals(true, off.contains("02010C") && off.contains("030100"))

        // the mute broadcast: a ringing call no longer reaches the watch
        TdNotificationManager.getInstance().notifyForbiddenPhone(true)
        WatchLink.settle()
        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING, "13900139000")
        PhoneListManager.singleExecutor.submit {}.get()
        WatchLink.settle()
        assertEquals(2, watch.received.count { (it[0].toInt() == 2) && it[1].toInt() == 1 })
    }
}
