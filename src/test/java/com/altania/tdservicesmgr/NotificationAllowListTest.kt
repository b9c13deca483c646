package com.altania.tdservicesmgr

import app.notification.TdNotificationManager
import haf.util.TlvUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationAllowListTest {
    private val manager = TdNotificationManager.getInstance()

    private fun allowList(): String {
        var result = ""
        manager.queryNotificationWhiteList { code, data -> result = "$code $data" }
        return result
    }

    @Test
    fun theAllowListIsReplacedAndReadBackAndTheForbiddenPhoneFlagIsStored() {
        var saved = -1
        manager.setNotificationWhiteList("""[{"name":"com.tencent.mm"},{"name":"com.android.mms"}]""") { code, _ -> saved = code }
        assertEquals(0, saved)
        assertEquals("""0 [{"name":"com.tencent.mm"},{"name":"com.android.mms"}]""", allowList())

        manager.setNotificationWhiteList("""[{"name":"com.tencent.mobileqq"}]""") { _, _ -> }
        assertEquals("""0 [{"name":"com.tencent.mobileqq"}]""", allowList())

        assertEquals(0, TlvUtil.getForbiddenState())
        manager.setForbiddenPhone(true)
        assertEquals(1, TlvUtil.getForbiddenState())
        manager.setForbiddenPhone(false)
        assertEquals(0, TlvUtil.getForbiddenState())
    }
}
