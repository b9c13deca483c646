/*
 * Converts between one alarm entry of a comma-separated setting string and its parsed fields. Each
 * entry is split on dashes into time, enabled flag, repeat mode and repeat date. The constructor
 * and update split an entry, toOrigin joins the fields back, and the companion handles the whole
 * multi-entry string.
 */
package com.evrabex.health.entity

import android.os.Parcel
import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * 表示一个闹钟设置。
 */
@Parcelize
data class FSeriesAlarm(val origin: String?) : Parcelable {
    var time: String? = null

    var enable: Boolean = false

    var repeatMode: String? = null

    var repeatDate: String? = null

    //注意！！！闹钟固定最多支持3个闹钟！！！
    /* setting的格式如下
        间隔符号为英文逗号
        "time1-isEnable1-repeatMode1-repeatDate1,
        time2-isEnable2-repeatMode2-repeatDate2,
        time3-isEnable3-repeatMode3-repeatDate3"
        其中，
        boolean isEnable 的取值为 1 和 0，1代表true，0代表false
        repeatMode 为 1 或 2 时不写入 repeatDate
    */

    init {
        // Missing fields become null. For example, "07:30-1-3-135" gives "07:30", true, "3" and
        // "135", while a null origin leaves every field null and enable false.
        val arr = origin?.split("-")
        this.time = arr?.getOrNull(0)
        this.enable = "1" == arr?.getOrNull(1)
        this.repeatMode = arr?.getOrNull(2)
        this.repeatDate = arr?.getOrNull(3)
    }

    fun toOrigin(): String {
        val sb = StringBuilder()
        // Without a time, the entry serializes to an empty string whatever the other fields hold.
        if (!this.time.isNullOrEmpty()) {
            sb.append(time)
            sb.append("-")
            if (this.enable) {
                sb.append("1")
            } else {
                sb.append("0")
            }
            sb.append("-")
            if (!this.repeatMode.isNullOrEmpty()) {
                sb.append(this.repeatMode)
            }
            // Modes "1" and "2" end the entry after the mode, as in "07:30-1-1". Any other mode,
            // or none, adds a date field, so an entry with no mode and no date gives "07:30-0--".
            if ("1" == this.repeatMode || "2" == this.repeatMode) {
                // do nothing
            } else {
                sb.append("-")
                sb.append(repeatDate ?: "")
            }
            return sb.toString()
        } else {
            return ""
        }

    }

    /**
     * Re-parses the fields in place but leaves origin unchanged, and origin is the only value that
     * equals and hashCode use.
     */
    fun update(origin: String?) {
        val arr = origin?.split("-")
        this.time = arr?.getOrNull(0)
        this.enable = "1" == arr?.getOrNull(1)
        this.repeatMode = arr?.getOrNull(2)
        this.repeatDate = arr?.getOrNull(3)
    }

    companion object {
        fun settingToStructList(rawString: String?): List<FSeriesAlarm> {
            // A null setting becomes three empty entries. Longer lists are kept whole, and shorter
            // ones are padded with null-origin alarms.
            val rawList = (rawString ?: ",,").split(",")
            val ret = rawList.map { s -> FSeriesAlarm(s) }.toMutableList()
            while (ret.size < 3) {
                ret.add(FSeriesAlarm(null))
            }
            return ret
        }

        /**
         * Mutates the caller's list, padding it with empty alarms or trimming it to exactly three,
         * then serializes each entry.
         */
        fun toRawStringArray(list: MutableList<FSeriesAlarm>): Array<String> {
            while (list.size < 3) {
                list.add(FSeriesAlarm(""))
            }
            if (list.size > 3) {
                list.subList(3, list.size).clear()
            }
            val ret = list.map { s -> s.toOrigin() }
            return ret.toTypedArray()
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FSeriesAlarm) return false

        if (origin != other.origin) return false

        return true
    }

    override fun hashCode(): Int {
        return origin?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "FSeriesAlarm(origin=$origin)"
    }
}
