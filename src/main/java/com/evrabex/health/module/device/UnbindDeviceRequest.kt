/*
 * Builds the unbind parameters, sends the DELETE, waits for the parsed reply and only then asks
 * the activity to reload its device list. The reply body is discarded.
 */
package com.evrabex.health.module.device

import com.evrabex.health.entity.PlatformSupportDevice
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.network.ResultBodyParser
import com.evrabex.health.network.deleteRequest
import kotlinx.coroutines.CoroutineScope
import rxhttp.toAwait
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * Sends DELETE /user/device/delMatch to unbind [device] from the current user,
 * then calls back into [activity].
 */
class UnbindDeviceRequest(
    private val device: PlatformSupportDevice,
    private val activity: MyDeviceActivity,
) : suspend (CoroutineScope) -> Unit {
    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun invoke(scope: CoroutineScope) {
        val params = HashMap<String, Any?>()
        // Without a current user the method returns before any request is sent, and no reload
        // happens.
        val uid = UserSessionStore.getCurrentUser()?.uid ?: return
        params["uid"] = uid
        // Null fields are left out, so mac, imei or both may be sent.
        device.mac?.let { params["mac"] = it }
        device.imei?.let { params["imei"] = it }

        deleteRequest("/user/device/delMatch", params, false)
            .toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType))
            .await()

        activity.loadDeviceList()
    }
}
