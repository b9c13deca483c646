package com.altania.tdservicesmgr

import android.app.Notification
import android.content.Intent
import android.os.Process
import android.service.notification.StatusBarNotification
import app.notification.TdNotificationManager
import codec.HexUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTelephony
import com.altania.tddeviceswitchmgr.TdDeviceSwitchManager
import haf.util.ThreadUtil
import watch.SimulatedWatch
import watch.WatchLink

@RunWith(RobolectricTestRunner::class)
class NotificationPushListenerTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun posted(pkg: String, title: String, text: String, tag: String? = null) = StatusBarNotification(
        pkg, pkg, 7, tag, 0, 0, Notification.Builder(app, "c").setContentTitle(title).setContentText(text).build(),
        Process.myUserHandle(), null, 0L)

    private fun nextStarted(): Intent {
        var intent: Intent? = null
        WatchLink.waitUntil { shadowOf(app).nextStartedService?.takeIf { it.component != null }?.also { intent = it } != null }
        return intent!!
    }

    /** Runs the service the listener started, as the system would (it hands the intent on to the phone service). */
    private fun handOn(intent: Intent) {
        assertEquals(HandleIntentService::class.java.name, intent.component!!.className)
        Robolectric.buildService(HandleIntentService::class.java, intent).create().startCommand(0, 1)
    }

    /** Waits until the listener's own threads have handled what was posted. */
    private fun handled() = WatchLink.waitUntil { ThreadUtil.threadPool.run { completedTaskCount == taskCount } }

    private fun pushes(watch: SimulatedWatch) = watch.received.count { it[0].toInt() == 2 && it[1].toInt() == 1 }

    @Test
    fun allowedNotificationsAreTypedAndReachTheWatchAndARemovalSendsTheDelete() {
        WatchLink.reset()
        val watch = SimulatedWatch.place("HUAWEI WATCH GT 2-0A1", "A4:C1:38:00:00:01", 34)
        WatchLink.add(watch)
        TdNotificationManager.getInstance().addToWhiteList("com.tencent.mm")
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.mms")
        val listener = Robolectric.buildService(NotificationPushListener::class.java).create().get()
        shadowOf(app).clearStartedServices()

        listener.onNotificationPosted(posted("com.tencent.mm", "张三", "晚上一起吃饭"))
        handOn(nextStarted())
        WatchLink.waitUntil { watch.lastSent(2, 1) != null }
        val push = watch.lastSent(2, 1)
        val mm = HexUtil.encodeTlv(0x0E, HexUtil.stringToHex("com.tencent.mm"))
        // WeChat (type 3), the title (text type 2) and the text (1), from its package
        assertTrue(push.contains("020103") && push.endsWith(mm))
        assertTrue(push.contains(HexUtil.encodeTlv(0x85, "060102" + HexUtil.encodeTlv(7, HexUtil.stringToHex("张三")))))
        assertTrue(push.contains(HexUtil.encodeTlv(0x85, "060101" + HexUtil.encodeTlv(7, HexUtil.stringToHex("晚上一起吃饭")))))

        listener.onNotificationRemoved(posted("com.tencent.mm", "张三", "晚上一起吃饭"))
        handOn(nextStarted())
        WatchLink.waitUntil { watch.lastSent(2, 8) != null }
        assertTrue(watch.lastSent(2, 8).startsWith("020103$mm"))

        // the default SMS app's message is an SMS (type 2), the dialer's missed call a missed call (14)
        listener.onNotificationPosted(posted("com.android.mms", "10086", "话费余额"))
        handOn(nextStarted())
        WatchLink.waitUntil { pushes(watch) == 2 }
        assertTrue(watch.lastSent(2, 1).contains("020102"))
        listener.onNotificationPosted(posted("com.android.dialer", "李四", "未接来电", "MissedCall"))
        handOn(nextStarted())
        WatchLink.waitUntil { pushes(watch) == 3 }
        assertTrue(watch.lastSent(2, 1).contains("02010E"))

        // with the notification switch off nothing reaches the watch
        TdDeviceSwitchManager.getInstance().setNotificationSwitch(false, null, null)
        listener.onNotificationPosted(posted("com.tencent.mm", "张三", "在吗"))
        handled()
        WatchLink.settle()
        assertEquals(null, shadowOf(app).nextStartedService)
        assertEquals(3, pushes(watch))
    }

    @Test
    fun aPackageOffTheAllowListOrADialerCallThatWasNotMissedIsNotPushed() {
        val listener = Robolectric.buildService(NotificationPushListener::class.java).create().get()
        shadowOf(app).clearStartedServices()
        listener.onNotificationPosted(posted("com.example.shop", "促销", "全场五折"))
        listener.onNotificationPosted(posted("com.android.dialer", "李四", "来电"))
        handled()
        assertEquals(null, shadowOf(app).nextStartedService)
    }
}
