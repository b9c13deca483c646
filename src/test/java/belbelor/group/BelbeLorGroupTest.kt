package belbelor.group

import android.bluetooth.BluetoothAdapter
import com.altania.tdcommonmodel.datatypes.DeviceInfo
import ohos.security.deviceauth.sdk.DeviceGroupManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import watch.SimulatedWatch
import watch.WatchLink

@RunWith(RobolectricTestRunner::class)
class BelbeLorGroupTest {
    private val app = "com.huawei.health"
    private val auth = DeviceGroupManager.getInstance()
    private lateinit var watch: SimulatedWatch
    private lateinit var info: DeviceInfo
    private val manager get() = BelbeLorGroupManager.getInstance()

    @Before
    fun setUp() {
        WatchLink.reset()
        auth.getGroupInfo(app, "{}").forEach { auth.deleteGroup(0, app, it) }
        watch = SimulatedWatch.place("HUAWEI WATCH 3-0C7", "A4:C1:38:00:00:79", 57)
        info = WatchLink.add(watch)
        BelbeLorGroupManager.Holder.instance = BelbeLorGroupManager()
        BelbeLorGroupManager.setContext(WatchLink.context)
        BelbeLorGroupManager.setBtType(1)
        BelbeLorGroupManager.setBtDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(watch.mac))
    }

    @Test
    fun theWatchJoinsThePairingGroupWithItsPinAndTheGroupIsQueriedAndDeleted() {
        BelbeLorGroupManager.initBelbeLor(info, true)
        WatchLink.waitUntil { manager.isBelbeLorClientBind(watch.mac) }

        val groupId = manager.groupId
        assertTrue(manager.isServiceConnected)
        assertEquals(groupId, watch.joinedGroup)
        assertTrue(auth.isDeviceInGroup(app, groupId, UdidHelper.getUdid()))
        assertTrue(auth.isDeviceInGroup(app, groupId, watch.mac))
        assertEquals(groupId, manager.queryGroup())
        manager.deleteGroup(groupId)
        assertEquals(emptyList<String>(), auth.getGroupInfo(app, manager.buildGroupInfoJson()))
    }

    @Test
    fun aWrongPinLeavesTheWatchOutOfTheGroup() {
        watch.proofPinCode = "000000"
        BelbeLorGroupManager.initBelbeLor(info, true)
        WatchLink.waitUntil { watch.lastSent(1, 40)?.contains(codec.HexUtil.stringToHex("B3|ERR")) == true }
        WatchLink.settle()

        assertFalse(manager.isBelbeLorClientBind(watch.mac))
        assertFalse(auth.isDeviceInGroup(app, manager.groupId, watch.mac))
        assertNull(watch.joinedGroup)
    }
}
