/*
 * Sends commands to IW36 watches through the server. Each public method builds an array of
 * hex-byte strings and passes it to sendRawCommand. sendRawCommand finds the target device's IMEI,
 * posts the array with the fixed factory tag and then waits two seconds. The IMEI comes from the
 * locally saved device when the uid is the logged-in user's, and from a family-detail request
 * otherwise. sendAlertMessage assembles a payload from the clock, a state flag and a title, while
 * the two configurable senders put an opcode and a config id in front of caller-supplied bytes.
 */
package com.evrabex.health.module.device.seriescontact

import com.evrabex.health.entity.RelativeDetail
import com.evrabex.health.mmkv.DeviceRepository
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.network.ResultBodyParser
import com.evrabex.health.network.getRequest
import com.evrabex.health.network.postRequest
import com.evrabex.health.tools.Logger
import kotlinx.coroutines.delay
import com.evrabex.health.network.ParserWrappers
import rxhttp.toAwait
import rxhttp.wrapper.cache.CacheMode
import rxhttp.wrapper.parse.Parser
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * IW36 系列设备命令发送器。
 */
object IW36CommandSender {

    /**
     * Returns the object itself, so callers going through instance and through the object name
     * reach the same single sender.
     */
    val instance: IW36CommandSender get() = this

    /**
     * 发送原始数据指令
     *
     * @param uid 操作的家庭成员 UID（默认为当前登录用户）
     * @param params 原始指令参数数组
     */
    @OptIn(ExperimentalStdlibApi::class)
    suspend fun sendRawCommand(
        uid: String? = UserSessionStore.currentUser?.uid,
        params: Array<String>
    ) {
        val factory = "IW36"
        // 本人使用已保存设备的 IMEI，亲友则通过接口查询
        val imei = if (uid == UserSessionStore.currentUser?.uid) {
            DeviceRepository.savedDevice?.imei
        } else {
            // The lookup names the logged-in user as main user and uid as the family member. The
            // cache mode falls back to a cached reply if the network request fails.
            val request = getRequest(
                "/family/getFmBasic",
                mapOf(
                    "mainUserId" to UserSessionStore.currentUser?.uid,
                    "familyUserId" to uid
                ),
                false,
                false,
                CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
            )
            val parser: Parser<RelativeDetail> =
                ParserWrappers.wrapResultBodyDataParser(typeOf<RelativeDetail>().javaType)
            val relativeDetail = request
                .toAwait(parser)
                .await()
            // This is null when the relative has no device info, and the null IMEI is still
            // posted.
            relativeDetail.deviceInfo?.imei
        }


        postRequest(
            "/device/send/command",
            mapOf(
                "factory" to factory,
                "imei" to imei,
                "uid" to uid,
                "params" to params
            )
        )
            .toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType))
            .await()
        // Pauses after every command, so callers that send several in a row get at least two
        // seconds between each server reply and the next send.
        delay(2000)
    }

    /**
     * These wrappers send fixed two-byte arrays. The ones without a default uid must be given one,
     * and a null uid only reaches the saved device when nobody is logged in.
     */
    suspend fun sendCommand01(uid: String?) = sendRawCommand(uid, arrayOf("0x05", "0x01"))

    suspend fun sendCommand02(uid: String?) = sendRawCommand(uid, arrayOf("0x05", "0x02"))

    suspend fun sendCommand03(uid: String?) = sendRawCommand(uid, arrayOf("0x05", "0x03"))

    /**
     * Both long forms end with the same four bytes and differ only in the second byte.
     */
    suspend fun sendLongCommand02(uid: String?) = sendRawCommand(uid, arrayOf("0x06", "0x02", "0x00", "0x64", "0x00", "0x78"))

    suspend fun sendLongCommand03(uid: String?) = sendRawCommand(uid, arrayOf("0x06", "0x03", "0x00", "0x64", "0x00", "0x78"))

    suspend fun sendCommand04(uid: String?) =
        sendRawCommand(uid = uid, params = arrayOf("0x05", "0x04"))

    /**
     * The uid default is evaluated at call time, so it targets whoever is logged in when the call
     * is made.
     */
    suspend fun sendTakePhoto(uid: String? = UserSessionStore.currentUser?.uid) = sendRawCommand(uid, arrayOf("0x05", "0x08"))

    suspend fun sendRemoteShutdown(uid: String? = UserSessionStore.currentUser?.uid) = sendRawCommand(uid, arrayOf("0x05", "0x0D"))

    suspend fun sendFactoryReset(uid: String? = UserSessionStore.currentUser?.uid) = sendRawCommand(uid, arrayOf("0x05", "0x0E"))

    suspend fun sendCommand10(uid: String?) = sendRawCommand(uid, arrayOf("0x05", "0x10"))

    suspend fun sendFindDevice(uid: String? = UserSessionStore.currentUser?.uid) = sendRawCommand(uid, arrayOf("0x05", "0x00"))

    /**
     * 发送提醒消息（预警消息推送）
     */
    suspend fun sendAlertMessage(state: Boolean, title: String) {
        val arrayOf = arrayOf("0x40")
        // Takes seconds since the epoch, truncated to Int, as eight hex digits split into four
        // big-endian bytes. For example, 0x12345678 gives 0x12, 0x34, 0x56, 0x78.
        val arrayOf1 = String.format("%08X", System.currentTimeMillis().div(1000).toInt())
            .chunked(2) { "0x${it[0]}${it[1]}" }
        val arrayOf2 = arrayOf("0x35", "0x38", "0x31", "0x34")
        val arrayOf3 = arrayOf(if (state) "0x01" else "0x00", "0x01")
        // Builds a one-byte length followed by the UTF-8 bytes of the fixed label. Its four CJK
        // characters take three bytes each, so the length byte is 0x0C and twelve bytes follow.
        val arrayOf4 = arrayOf("预警消息".toByteArray(Charsets.UTF_8).size)
            .map { String.format("0x%02X", it) } + "预警消息".toByteArray(Charsets.UTF_8)
            .map { String.format("0x%02X", it) }
        // Writes the title's UTF-8 byte length as two big-endian bytes. For example, a 2-byte
        // title gives 0x00, 0x02.
        val arrayOf5 = String.format("%04X", title.toByteArray(Charsets.UTF_8).size).chunked(2) { "0x${it[0]}${it[1]}" }
            .toTypedArray()
        val arrayOf6 = arrayOf5 + title.toByteArray(Charsets.UTF_8)
            .map { String.format("0x%02X", it) }

        val arrayOf7 =
            arrayOf + arrayOf1 + arrayOf2 + arrayOf3 + arrayOf4 + arrayOf6 + arrayOf6
        Logger.d(IW36CommandSender::class.java.simpleName, arrayOf7.toList().toString())
        // No uid is passed, so the default applies and the logged-in user's saved device receives
        // the alert.
        sendRawCommand(params = arrayOf7)
    }

    /**
     * 发送可配置指令26
     *
     * @param uid 用户 UID
     * @param configID 配置ID
     * @param args Hex参数数组
     */
    suspend fun sendParamCommand26(uid: String?, configID: Int, args: Array<String>) {
        // configID becomes one hex byte, for example 5 gives 0x05, and values above 255 produce
        // more than two digits. args are appended unchanged after the opcode and the id.
        val fixCommand = arrayOf("0x26", String.format("0x%02X", configID))
        sendRawCommand(uid, fixCommand + args)
    }

    /**
     * 发送可配置指令30
     *
     * @param uid 用户 UID
     * @param configID 配置ID
     * @param args Hex参数数组
     */
    suspend fun sendParamCommand30(uid: String?, configID: Int, args: Array<String>) {
        // Uses the same layout as command 26 with a different leading opcode.
        val fixCommand = arrayOf("0x30", String.format("0x%02X", configID))
        sendRawCommand(uid, fixCommand + args)
    }
}
