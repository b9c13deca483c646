package ble

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A watch's advertisement: the records after its service data (its MAC) and its maker's data are still read. */
@RunWith(RobolectricTestRunner::class)
class ScanRecordUtilsTest {
    private fun record(type: Int, vararg data: Int) = byteArrayOf((data.size + 1).toByte(), type.toByte()) + ByteArray(data.size) { data[it].toByte() }

    private val name = record(0x09, 'W'.code, 'X'.code)

    @Test
    fun theNameAfterServiceOrMakerDataOfAnyLengthIsRead() {
        val service = ScanRecordUtils.parseScanRecord(record(0x16, 0x0A, 0x18, 0xD0, 0xEF, 0xBF, 0x44, 0x7D, 0xFF, 1, 2, 3, 4) + name)
        assertEquals("D0:EF:BF:44:7D:FF" to "WX", service.serviceData to service.deviceName)
        assertEquals("WX", ScanRecordUtils.parseScanRecord(record(0xFF, *IntArray(20) { it }) + name).deviceName)
        val short = ScanRecordUtils.parseScanRecord(record(0x16, 0x0A, 0x18, 0xD0, 0xEF) + name)
        assertEquals("D0:EF" to "WX", short.serviceData to short.deviceName)
    }
}
