package com.altania.tdservicesmgr

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Process
import android.service.notification.StatusBarNotification
import app.notification.NotificationManager2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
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

    @Test
    fun anAllowedNotificationIsTypedAndHandedToThePhoneServiceAndItsRemovalSendsTheDelete() {
        NotificationManager2.getInstance().addToWhiteList("com.tencent.mm")
        val heard = mutableListOf<Intent>()
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) { heard.add(intent) }
        }, IntentFilter("com.altania.bone.ACTION_NOTIFICATION_PUSH"), Context.RECEIVER_EXPORTED)
        val listener = Robolectric.buildService(NotificationPushListener::class.java).create().get()
        shadowOf(app).clearStartedServices()

        listener.onNotificationPosted(posted("com.tencent.mm", "张三", "晚上一起吃饭"))
        val push = nextStarted()
        assertEquals(HandleIntentService::class.java.name, push.component!!.className)
        assertEquals("com.altania.bone.ACTION_NOTIFICATION_PUSH", push.action)
        assertEquals(3, push.extras!!.getInt("type"))
        assertEquals("张三", push.extras!!.getString("title"))
        assertEquals("晚上一起吃饭", push.extras!!.getString("text"))

        Robolectric.buildService(HandleIntentService::class.java, push).create().startCommand(0, 1)
        WatchLink.waitUntil { heard.isNotEmpty() }
        assertEquals(3, heard[0].getIntExtra("type", 0))

        listener.onNotificationRemoved(posted("com.tencent.mm", "张三", "晚上一起吃饭"))
        val delete = nextStarted()
        assertEquals("com.altania.bone.ACTION_NOTIFICATION_DELETE", delete.action)
        assertEquals(3, delete.getIntExtra("type", 0))
        assertEquals("com.tencent.mm", delete.getStringExtra("notify_pkg_name"))
    }

    @Test
    fun aPackageOffTheAllowListOrADialerCallThatWasNotMissedIsNotPushed() {
        val listener = Robolectric.buildService(NotificationPushListener::class.java).create().get()
        shadowOf(app).clearStartedServices()
        listener.onNotificationPosted(posted("com.example.shop", "促销", "全场五折"))
        listener.onNotificationPosted(posted("com.android.dialer", "李四", "来电"))
        listener.onNotificationPosted(posted("com.android.dialer", "李四", "未接来电", "MissedCall"))
        val push = nextStarted()
        assertEquals(14, push.extras!!.getInt("type"))
        Thread.sleep(200)
        assertEquals(null, shadowOf(app).nextStartedService)
    }
}
