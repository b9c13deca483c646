package com.evrabex.health.device.watchdata

import app.device.protocol.ContactsManager
import app.health.store.HiHealthDataStore
import app.storage.PreferenceStore
import codec.HexUtil
import com.evrabex.health.device.hw.HwKit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import watch.SimulatedWatch
import watch.WatchHealthData
import watch.WatchLink

@RunWith(RobolectricTestRunner::class)
class ContactsTest {
    private val context get() = WatchLink.context

    @Before
    fun setUp() {
        WatchLink.reset()
        ContactsManager.instance = null
        HwKit.bind()
    }


    @Test
    fun contactsAreCountedThenSyncedPaddedToTheWatchsRoom() {
        val watch = SimulatedWatch.place("HUAWEI WATCH 3-0B2", "A4:C1:38:00:18:21", 57)
        WatchHealthData(watch).apply { contactsRoom = 3 }
        WatchLink.add(watch)

        val support = HwKit.call { HiHealthDataStore.query(context, watch.mac, item("querySupportContactInfo"), it) }
        assertEquals(true, JSONObject(support.second.toString()).getBoolean("setEnable"))

        val count = HwKit.call { HiHealthDataStore.query(context, watch.mac, item("requestContactsCount"), it) }
        assertEquals(0, count.first)
        assertEquals(3, JSONObject(count.second.toString()).getInt("max"))
        assertEquals(0, JSONObject(count.second.toString()).getInt("used"))
        assertEquals(3, PreferenceStore.getInstance().getInt(watch.mac, "frequentContactsNumber"))

        val contacts = """{"contactsList":[{"name":"Li","phoneNumbers":[{"phoneNumber":"139","phoneType":"m"}],"email":"a@b"},
            {"name":"Wu","phoneNumbers":[],"email":""}]}"""
        val sync = HwKit.call { HiHealthDataStore.set(context, watch.mac, item("syncContactsData", contacts), it) }
        assertEquals(0, sync.first)
        val sent = watch.lastSent(3, 1)!!
        assertTrue(sent.contains(HexUtil.stringToHex("Li")) && sent.contains(HexUtil.stringToHex("139")))
        assertTrue(sent.contains(HexUtil.stringToHex("Wu")))
        // the third place stays empty: just its index
        assertTrue(sent.endsWith("8203030102"))
        // the watch counts the contacts it now holds
        val held = HwKit.call { HiHealthDataStore.query(context, watch.mac, item("requestContactsCount"), it) }
        assertEquals(2, JSONObject(held.second.toString()).getInt("used"))
        // a cut-short answer is an error, and the watch's room stays as it was
        watch.on(3, 2) { w, s, c, _ -> w.reply(s, c, "0104") }
        val cut = HwKit.call { HiHealthDataStore.query(context, watch.mac, item("requestContactsCount"), it) }
        assertEquals(9002, cut.first)
        assertEquals(3, PreferenceStore.getInstance().getInt(watch.mac, "frequentContactsNumber"))
    }
}
