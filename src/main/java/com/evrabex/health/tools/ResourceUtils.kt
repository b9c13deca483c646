/*
 * Gathers view, string, bit, coroutine and resource helpers. Strings are hex-encoded as 4-digit
 * UTF-16 units and decoded back, IMEIs are pulled from text, and bit lists become integers.
 * Resource text and colours come through CommonApp.getInstance(). Many one-line aliases at the end
 * forward to these functions.
 */
package com.evrabex.health.tools

import android.content.Context
import android.media.AudioManager
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.evrabex.health.common.CommonApp
import kotlinx.coroutines.Job
import java.util.UUID
import java.util.regex.Pattern
import kotlin.math.pow

fun View.alwaysGetGesture() {
    // Installs a listener so the view keeps whole gestures instead of losing them to a scrolling
    // parent.
    setOnTouchListener { v, event -> this.onGestureTouch(v, event) }
}

private fun View.onGestureTouch(v: View, event: MotionEvent) : Boolean {
    if (v == this) {
        when (event.action) {
            // DOWN blocks parent interception for the rest of the gesture, and UP releases it.
            MotionEvent.ACTION_DOWN -> v.parent.requestDisallowInterceptTouchEvent(true)
            MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
        }
    }
    // Runs on every touch event. Returning false lets the view's own onTouchEvent still process
    // the event.
    v.performClick()
    return false
}

fun String.hexToString(): String {
    // Parses 4-character chunks as hex code units, so "00410042" gives 'A' and 'B', producing
    // "AB". An empty string returns "", and a non-hex chunk throws NumberFormatException.
    val array = this.splitByLength(4)
    return if (array != null) {
        val chars = array.mapNotNull {
            if (!it.isNullOrEmpty()) {
                it.parseHexChar() }
            else {
                null
            }
        }
        return String(chars.toCharArray())
    } else {
        ""
    }
}

private fun String.parseHexChar() = this.toInt(16).toChar()

/**
 * 把Int(0-65535)转换为16进制的字符串(4个字符串), 不足的位数用0填充
 */
fun Char.toPaddedHex() : String {
    // Integer.toHexString gives lowercase digits, so 'A' (65) becomes "41", padded to "0041".
    val hexString = this.code.toHexString2()
    return  when(hexString.length) {
        1 -> "000" + hexString
        2 -> "00" + hexString
        3 -> "0" + hexString
        4 -> hexString
        else -> "0000"
    }
}

fun String.extractImei() : String? {
    // Finds the first run of 15 digits, extended to 17 when two more digits follow. For example,
    // "id 12345678901234567x" gives the 17-digit run.
    val regex = "[\\d]{15}(?:[\\d]{2})?"

    val regexPattern = Pattern.compile(regex)
    val matcher = regexPattern.matcher(this)

    if (matcher.find()) {
        return matcher.group()
    }
    return null
}

fun Int.toHexString2() = Integer.toHexString(this)

fun List<Number>.binaryListToInt(): Int {
    if (this.isEmpty()) return 0
    // Reversing puts the last element at weight 2^0. For example, [1,1,0] reverses to [0,1,1],
    // giving 0+2+4=6. Elements are multiplied as given, not checked to be 0 or 1.
    return this.reversed().foldIndexed(0) {i, acc, number -> acc + (number.toInt() * 2.0.pow(i).toInt())}
}

fun String.splitByLength(length: Int): Array<String?>? {
    if (this.isEmpty()) return null
    // Ceiling division. For example, length 10 in chunks of 4 gives 3 entries: "abcd", "efgh",
    // "ij", with the last chunk taking the remainder.
    val count = (this.length + length - 1) / length
    val array = arrayOfNulls<String>(count)
    for (i in 0 until count) {
        array[i] = if (i < count - 1) {
            substring(i * length, (i + 1) * length) }
        else {
            substring(i * length) }
    }
    return array
}

fun cancelJob(job: Job?) {
    // Cancels only a job that is still active and not already cancelling. Null is ignored.
    if (job != null && job.isActive && !job.isCancelled) job.cancel()
}

fun isJobActive(job: Job?) = job != null && job.isActive && !job.isCancelled

fun getColor(color: Int) = ContextCompat.getColor(CommonApp.getInstance(), color)
fun getStringRes(string: Int) = CommonApp.getInstance().getString(string)

fun getVolumeRatio(context: Context, volumeType: Int) : Float {
    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    val volume = audioManager.getStreamVolume(volumeType)
    val maxVolume = audioManager.getStreamMaxVolume(volumeType)
    // Current stream volume as a fraction of its maximum. For example, 5 of 15 gives about 0.333.
    return volume / maxVolume.toFloat()
}

object ResourceUtils {
    fun getString(string: Int) = getStringRes(string)
    /**
     * The qualified name calls the top-level function; an unqualified call would resolve to this
     * member and recurse.
     */
    fun getStringRes(string: Int) = com.evrabex.health.tools.getStringRes(string)
    fun getColor(color: Int) = com.evrabex.health.tools.getColor(color)
    fun isActive(job: Job?) = isJobActive(job)
    fun isRunning(job: Job?) = isJobActive(job)
    fun disableTouch(view: View) = view.alwaysGetGesture()
    fun parseDeviceCode(text: String) = text.extractImei()
    fun decodeName(text: String) = text.hexToString()
    /** A string resource's id by its name (the wear code names some of its texts). */
    @JvmStatic fun getStringId(context: Context, name: String) = context.resources.getIdentifier(name, "string", context.packageName)
}

fun Int.string() = getStringRes(this)
fun Int.res() = getStringRes(this)
fun Int.toResString() = getStringRes(this)
fun Int.getStr() = getStringRes(this)
fun getResString(string: Int) = getStringRes(string)
fun resString(string: Int) = getStringRes(string)
fun Char.toHexCode() = toPaddedHex()
fun List<Number>.bitsToInt() = binaryListToInt()
/**
 * Name-based UUID from the string's UTF-8 bytes, so equal strings always map to the same UUID.
 */
fun String.toUuid() = UUID.nameUUIDFromBytes(toByteArray()).toString()
fun View.gone() { visibility = View.GONE }
fun View.hide() { visibility = View.INVISIBLE }
fun View.show() { visibility = View.VISIBLE }
