package app.device.protocol

import codec.HexUtil
import com.altania.tdbasemgr.IBaseResponseCallback
import com.altania.tddeviceconfigmgr.TdDeviceConfigManager
import com.altania.tddevicemgr.dmsdatatype.datatype.DeviceCommand
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import watch.SimulatedWatch
import watch.WatchLink

@RunWith(RobolectricTestRunner::class)
class DeviceStateHelperTest {
    private val answers = mutableListOf<Pair<String, Any?>>()

    @Before
    fun setUp() {
        WatchLink.reset()
        WatchLink.add(SimulatedWatch.place("HUAWEI WATCH GT 2-0A1", "A4:C1:38:00:00:01", 34))
    }

    private fun send(serviceId: Int, commandId: Int, tlv: String) {
        TdDeviceConfigManager.getInstance().sendDeviceCommand(DeviceCommand().apply {
            this.serviceId = serviceId
            this.commandId = commandId
            dataContent = HexUtil.hexToBytes(tlv)
            dataLength = dataContent.size
        })
    }

    private fun waiting(name: String) = IBaseResponseCallback { _, result ->
        answers.add(name to if (result is ByteArray) HexUtil.bytesToHex(result) else result)
    }

    @Test
    fun serviceAndCommandListsReachTheCallbackWaitingForThem() {
        DeviceStateHelper.serviceAbilityList.add(intArrayOf(1, 7, 99))
        CallbackQueueRegistry.register(2, waiting("services"))
        send(1, 2, "0103010763")
        WatchLink.waitUntil { answers.isNotEmpty() }
        assertEquals("services" to mapOf(1 to true, 7 to true, 99 to false), answers[0])

        CallbackQueueRegistry.register(3, waiting("commands"))
        send(1, 3, "01010B")
        WatchLink.waitUntil { answers.size == 2 }
        assertEquals("commands" to "010381060201" + "0B" + "030103", answers[1])
        assertEquals(0, CallbackQueueRegistry.getCallbackList(3).size)
    }

    @Test
    fun otherServicesGoToTheirRegisteredCallback() {
        ServiceCallbackRegistry.registerServiceCallback(46, waiting("vibrate"))
        send(46, 1, "010105")
        WatchLink.waitUntil { answers.isNotEmpty() }
        assertEquals("vibrate" to "2E017F04000186A0", answers[0])
    }
}
