/*
 * Holds one device's settings as mapped by Gson, and turns some of them into arrays of
 * "0x.."-formatted byte strings for two device commands. Two private getters turn the "HHmm" sleep
 * start and end strings into seconds of the day. Two hex helpers split numbers into big-endian
 * byte strings, and the upload-config builder places them among fixed bytes. Both builders read
 * the current field values on each call and change no state, so fields only need to be set before
 * building.
 */
package com.evrabex.health.entity

import com.google.gson.annotations.SerializedName
import com.evrabex.health.tools.DigitStringValidator

/**
 * Gson maps fields without an annotation to JSON keys of the same name; only the five annotated
 * fields use different keys.
 */
data class IW36SeriesDeviceSettings(

    val functionList: Int,

    var bldstart: Int,

    var bootoff: String?,

    var center: String?,

    var electric: Int,

    var fallDown: Int,

    var fallSensitive: Int,

    var hrtstart: Int,

    var imei: String?,

    var lat: Double,

    var location: Int,

    var lon: Double,

    var lowbat: Int,

    var oxstart: Int,

    var pedo: Int,

    var profile: Int,

    var remind: String?,

    var remind3: String?,

    var remindChHome: String?,

    var remindChMedicine: String?,

    var remindChRest: String?,

    var remindTag: String?,

    var remove: Int,

    var removeSms: Int,

    var shake: Int,

    var sos: String?,

    var sosSms: Int,

    var wdstart: Int,

    var sedentary: String,

    var wifiName: String?,

    var wifiPassword: String?,

    var phl: String?,

    var updateTime: String?,

    var ppgstart: Int,

    var hrvstart: Int,

    var reportInterval: Int,

    var sleepTimeStart: String?,

    var sleepTimeEnd: String?,

    var sleepSwitch: String?,

    @SerializedName("City")
    var city: String?,

    @SerializedName("GuarderA")
    var guarderA: String?,

    @SerializedName("Name")
    var name: String?,

    @SerializedName("Str")
    var street: String?,

    @SerializedName("UT")
    var lastLocateTime: String?,

    var locationTime: String?

) {
    // "HHmm" sleep end time converted to seconds of the day, 0 if not a valid four-digit value
    private val sleepEndSecond: Int
        get() {
            // For "0730", chunking gives ["07","30"], so the result is 7*3600 + 30*60 = 27000.
            sleepTimeEnd?.let {
                if (it.length == 4 && DigitStringValidator.isDigits(it)) {
                    val chunks = sleepTimeEnd!!.chunked(2)
                    val duration = chunks.map { it.toInt() }
                    return duration[0] * 3600 + duration[1] * 60
                }
            }
            // A null value, a wrong length or a non-digit all fall through to 0, which is also
            // what "0000" yields.
            return 0
        }

    // "HHmm" sleep start time converted to seconds of the day, 0 if not a valid four-digit value
    private val sleepStartSecond: Int
        get() {
            sleepTimeStart?.let {
                if (it.length == 4 && DigitStringValidator.isDigits(it)) {
                    val chunks = it.chunked(2)
                    val duration = chunks.map { it.toInt() }
                    return duration[0] * 3600 + duration[1] * 60
                }
            }
            return 0
        }

    // Splits a value into two big-endian "0x.." byte strings
    private fun hexesFormat(number: Number): Pair<String, String> {
        // "%04x" zero-pads to four lowercase hex digits, so 3600 becomes "0e10" and then ("0x0e",
        // "0x10"); only the first four digits are kept if more are produced.
        val hex = String.format("%04x", number)
        return Pair("0x" + hex.substring(0, 2), "0x" + hex.substring(2, 4))
    }

    // Splits a value into four big-endian "0x.." byte strings
    private fun hexesFormat2(number: Number): List<String> {
        // For 27000, "%08x" gives "00006978", which becomes 0x00, 0x00, 0x69, 0x78.
        return String.format("%08x", number).let { hex ->
            return listOf(0, 2, 4, 6).map {
                "0x${hex.substring(it, it + 2)}"
            }
        }
    }

    /**
     * Builds a fixed 31-entry command starting with 0x38, in which only fallDown and fallSensitive
     * vary, written as uppercase hex of at least two digits.
     */
    fun gen0x38Command(): Array<String> {
        with(mutableListOf<String>()) {
            add("0x38")
            add("0x0A")
            add("0x08")
            add("0x0F")
            add("0x00")
            addAll((0 until 15).toList().map { "0x00" })
            add("0x03")
            add("0x0F")
            add(String.format("0x%02X", fallDown))
            add(String.format("0x%02X", fallSensitive))
            add("0x0F")
            add("0x00")
            add("0x01")
            add("0x05")
            add("0x01")
            add("0x00")
            add("0x00")
            return toTypedArray()
        }
    }

    /**
     * Each measurement block (heart rate, oxygen, wdstart, location, PPG, HRV) is an enable byte
     * followed by its value as two big-endian bytes. A zero value therefore both disables the
     * block and sends 0x00 0x00.
     */
    fun toIW36UploadConfigCommand(): Array<String> {
        with(mutableListOf<String>()) {
            add("0x04")
            add(hexesFormat(reportInterval).first)
            add(hexesFormat(reportInterval).second)
            // For example, hrtstart = 300 adds "0x01", "0x01", "0x2c"; the lowercase hex from
            // hexesFormat sits beside the uppercase literals.
            add(if (hrtstart == 0) "0x00" else "0x01")
            add(hexesFormat(hrtstart).first)
            add(hexesFormat(hrtstart).second)
            add(if (oxstart == 0) "0x00" else "0x01")
            add(hexesFormat(oxstart).first)
            add(hexesFormat(oxstart).second)
            add(if (wdstart == 0) "0x00" else "0x01")
            add(hexesFormat(wdstart).first)
            add(hexesFormat(wdstart).second)
            add("0x00")
            add("0x00")
            add("0x00")
            add("0x01")
            add(hexesFormat(3600).first)
            add(hexesFormat(3600).second)
            add("0x00")
            add("0x00")
            add("0x00")
            add("0x00")
            add("0x00")
            add("0x00")
            add(if (location == 0) "0x00" else "0x01")
            add(hexesFormat(location).first)
            add(hexesFormat(location).second)
            add("0x14")
            add("0x00")
            add("0x3C")
            add(if (ppgstart == 0) "0x00" else "0x01")
            add(hexesFormat(ppgstart).first)
            add(hexesFormat(ppgstart).second)
            add("0x14")
            add("0x01")
            add("0x2C")
            add(if (hrvstart == 0) "0x00" else "0x01")
            add(hexesFormat(hrvstart).first)
            add(hexesFormat(hrvstart).second)
            add("0x14")
            add("0x01")
            add("0x2C")
            add("0x01")
            add("0x07")
            add("0x08")
            add("0x14")
            add("0x01")
            add("0x2C")
            // The sleep block is a switch byte followed by the start and then the end, each sent
            // as seconds of the day in four big-endian bytes.
            val sleepTime = hexesFormat2(sleepStartSecond)
            val endTime = hexesFormat2(sleepEndSecond)
            // Only the exact string "1" turns the switch on; null or any other value sends 0x00.
            add(if (sleepSwitch == "1") "0x01" else "0x00")
            add(sleepTime[0])
            add(sleepTime[1])
            add(sleepTime[2])
            add(sleepTime[3])
            add(endTime[0])
            add(endTime[1])
            add(endTime[2])
            add(endTime[3])
            add("0x01")
            add("0xE0")
            return toTypedArray()
        }
    }
}
