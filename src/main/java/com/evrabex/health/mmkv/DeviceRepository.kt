/*
 * Keeps the user's selected device as a JSON string in the device config storage and wraps the
 * server endpoints for device lists, matching, unbinding and alert settings. Methods that learn
 * the active device (matchDevice, refreshUserDevices) write it to savedDeviceInfo,
 * removeDeviceMatch sets it to null, and getSavedDevice parses it back on each read. Most requests
 * use the network first and fall back to the cache on failure. await rethrows any remaining
 * failure, while fetchUserDevices uses tryAwait and gets an empty list instead.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package com.evrabex.health.mmkv

import com.evrabex.health.common.AppStorage
import com.evrabex.health.entity.AlertDeviceData
import com.evrabex.health.entity.DeviceInfoData
import com.evrabex.health.entity.DeviceModelInfo
import com.evrabex.health.entity.PlatformSupportDevice
import com.evrabex.health.entity.UserAlertData
import com.evrabex.health.network.HttpKit
import com.evrabex.health.network.ResultBodyArrayParser
import com.evrabex.health.network.ResultBodyParser
import com.evrabex.health.network.deleteRequest
import com.evrabex.health.network.getRequest
import com.evrabex.health.network.postRequest
import com.evrabex.health.tools.gson
import com.evrabex.health.tools.toJson
import com.evrabex.health.tools.toUuid
import com.evrabex.health.network.ParserWrappers.wrapResultBodyDataParser
import rxhttp.toAwait
import rxhttp.tryAwait
import rxhttp.wrapper.cache.CacheMode
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * 设备仓库类
 */
object DeviceRepository {

    /**
     * Persisted JSON of the active device; a null value means no saved device.
     */
    private var savedDeviceInfo: String? by AppStorage.instance.deviceConfig.stringProperty("SAVED_DEVICE_INFO", null)

    private var boundDevicesJson: String? by AppStorage.instance.deviceConfig.stringProperty("key_bound_devices")

    /**
     * Held only in memory and not persisted; clear2 resets it.
     */
    var currentDevice: PlatformSupportDevice? = null

    val instance get() = this

    /**
     * Parses the stored JSON on every access, so callers get a new object each time.
     */
    val savedDevice: PlatformSupportDevice? @JvmName("savedDevice") get() = getSavedDevice()

    /**
     * Both aliases use the default uid, so they also overwrite the saved device.
     */
    suspend fun loadDevices() = refreshUserDevices()

    suspend fun fetchDevices() = refreshUserDevices()

    suspend fun getAlertDevice(uid: String?) = fetchAlertDevice(uid)

    /**
     * 解析已保存的设备信息，缺失或解析失败时返回 null
     */
    fun getSavedDevice(): PlatformSupportDevice? {
        // If nothing is stored, !! throws inside runCatching, so a missing value and malformed
        // JSON both return null.
        return runCatching {
            gson.fromJson(getSavedDeviceInfo2()!!, PlatformSupportDevice::class.java)
        }.getOrNull()
    }


    fun getSavedDeviceInfo2(): String? {
        return savedDeviceInfo
    }

    /**
     * JvmName makes Java callers see this setter as saveDeviceInfo.
     */
    @JvmName("saveDeviceInfo")
    fun setSavedDeviceInfo(info: String?) {
        savedDeviceInfo = info
    }


    @JvmName("saveBoundDevicesJson")
    fun setBoundDevicesJson(json: String?) {
        boundDevicesJson = json
    }


    /**
     * Clears every key in deviceConfig, including both JSON keys, not just the in-memory device.
     */
    fun clear2() {
        currentDevice = null
        AppStorage.instance.deviceConfig.clear()
    }


    private suspend fun fetchReleasedDevices3(): List<PlatformSupportDevice> {
        val data =
            getRequest(
                "/client/device/list",
                hashMapOf("pageSize" to 50),
                false,
                false,
                CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
            ).toAwait(ResultBodyArrayParser<PlatformSupportDevice>(typeOf<PlatformSupportDevice>().javaType)).await()
        // Keeps only releaseStatus 0. For example, devices with statuses 0, 1 and 0 return two
        // items. Only one page of up to 50 is requested.
        return data.filter { it.releaseStatus == 0 }
    }


    /**
     * 通过自定义编码获取设备信息
     */
    suspend fun getDeviceByAlias(customDeviceId: String?): PlatformSupportDevice {
        // Throws if the network fails and there is no cached response.
        return getRequest(
            "/client/device/by/alias",
            hashMapOf("deviceAlias" to customDeviceId),
            false,
            false,
            CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
        ).toAwait<PlatformSupportDevice>(wrapResultBodyDataParser(typeOf<PlatformSupportDevice>().javaType)).await()
    }

    suspend fun getDeviceByUuid(uid: String?, uuid: String?): DeviceInfoData {
        val param = HashMap<String, Any?>()
        param["uid"] = uid
        param["uuid"] = uuid
        return getRequest(
            "/device/getByUuid",
            param,
            false,
            false,
            CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
        ).toAwait<DeviceInfoData>(wrapResultBodyDataParser(typeOf<DeviceInfoData>().javaType)).await()
    }


    /**
     * 匹配设备
     */
    suspend fun PlatformSupportDevice.matchDevice(deviceName: String?, deviceImei: String?) {
        // The receiver is changed before the request, so the new name and imei stay on it even if
        // the match call throws.
        name = deviceName
        imei = deviceImei
        val param = HashMap<String, Any?>()
        param["protocolMode"] = protocolMode
        // An alias is sent even when deviceAlias is null, by using alias.
        param["alias"] = deviceAlias ?: alias
        param["product"] = product
        param["type"] = type
        param["country"] = HttpKit.currentCountry
        param["lang"] = HttpKit.currentLanguage
        param["name"] = name
        param["imei"] = imei
        // If deviceDuid is null or empty it falls back to duid. For example, deviceDuid "" with
        // duid "A1" sends "A1".
        param["deviceDuid"] = deviceDuid.takeIf { it?.isNotEmpty() == true } ?: duid
        param["uid"] = UserSessionStore.currentUser?.uid
        param["uuid"] = imei?.toUuid()
        param["serverFlag"] = 2
        param["dataFlag"] = firstConnFlag
        postRequest(
            "/user/device/match",
            param,
            false,
            false,
            CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
        )
            .toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType)).await()
        // This runs only after a successful response; a failed request throws first and leaves the
        // saved info unchanged.
        val json = toJson()
        setSavedDeviceInfo(json)
    }

    suspend fun fetchUserDevices(): List<PlatformSupportDevice> {
        val list = mutableListOf<PlatformSupportDevice>()
        val param = HashMap<String, Any?>()
        param["uid"] = UserSessionStore.currentUser?.uid
        param["pageSize"] = 50
        // Uses the short getRequest overload. A failure gives null, so an empty list is still
        // stored and returned.
        getRequest("/user/device/getUserMatch", param)
            .toAwait<List<PlatformSupportDevice>>(
                wrapResultBodyDataParser(typeOf<List<PlatformSupportDevice>>().javaType)
            )
            .tryAwait()
            ?.forEach {
                // Only entries with state 1 are kept.
                if (it.state == 1) {
                    list.add(it.copy(name = it.name))
                }
            }
        setBoundDevicesJson(list.toJson())
        return list
    }


    /**
     * 获取设备模型列表
     */
    suspend fun fetchDeviceModels(uuid: String?): List<DeviceModelInfo> {
        return getRequest(
            "/device/getDeviceListByUuid",
            hashMapOf("uuid" to uuid),
            false,
            false,
            CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
        ).toAwait(ResultBodyArrayParser<DeviceModelInfo>(typeOf<DeviceModelInfo>().javaType)).await()
    }

    suspend fun refreshUserDevices(uid: String? = UserSessionStore.currentUser?.uid): List<PlatformSupportDevice> {
        val param = HashMap<String, Any?>()
        param["uid"] = uid
        param["pageSize"] = 50
        return getRequest(
            "/user/device/getUserMatch",
            param,
            false,
            false,
            CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
        ).toAwait(ResultBodyArrayParser<PlatformSupportDevice>(typeOf<PlatformSupportDevice>().javaType)).await()
            .also {
                // The saved device is written only for the signed-in user. If the list has no
                // entry with state 1, the saved info becomes null.
                if (uid == UserSessionStore.currentUser?.uid) {
                    val item = it.firstOrNull { it.state == 1 }
                    setSavedDeviceInfo(item?.toJson())
                }
            }
    }


    suspend fun fetchReleasedDevices(): List<PlatformSupportDevice> {
        return fetchReleasedDevices3()
    }

    suspend fun removeDeviceMatch(mac: String? = null, imei: String? = null) {
        // Does nothing when no user is signed in or when both identifiers are null or empty.
        val uid = UserSessionStore.currentUser?.uid ?: return
        if (mac.isNullOrEmpty() && imei.isNullOrEmpty()) return
        val option = hashMapOf("uid" to uid)
        // Non-null empty values are still sent. For example, mac "" with imei "123" puts both keys
        // in the request.
        mac?.let { option["mac"] = it }
        imei?.let { option["imei"] = it }
        deleteRequest("/user/device/removeMatch", option, false)
            .toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType)).await()
        // Clears the saved device after any successful removal, whichever device was removed.
        setSavedDeviceInfo(null)
    }

    /**
     * Runs three requests in sequence, and any failure throws before a result is returned.
     */
    suspend fun fetchAlertDevice(uid: String?): AlertDeviceData {
        val list =
            getRequest(
                "/user-monitor-alarm-config/getUserMonitorAlarmConfig",
                hashMapOf("uid" to uid),
                false,
                false,
                CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
            ).toAwait<UserAlertData>(wrapResultBodyDataParser(typeOf<UserAlertData>().javaType)).await()
        val result =
            getRequest(
                "/user/config/query",
                hashMapOf("uid" to uid),
                false,
                false,
                CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
            ).toAwait<AlertDeviceData>(wrapResultBodyDataParser(typeOf<AlertDeviceData>().javaType)).await()
        // The alarm config goes to syncAlert before the device lookup overwrites the status fields
        // below.
        result.syncAlert(list)
        // The config's imei is passed as the uuid parameter of the device lookup.
        val data = getDeviceByUuid(uid, result.imei)
        result.phl = data.phl
        result.sos = data.sos
        result.lat = data.lat
        result.lon = data.lon
        result.electric = data.electric
        result.updateTime = data.updateTime
        return result
    }

}
