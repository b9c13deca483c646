/*
 * Carries the ids and time passed when opening a native page.
 */
package com.evrabex.health.entity

/**
 * @description 跳转原生页面时需要传入的参数
 */
data class NativeNavigateParams(
        val id: Long = 0,
        val uid: String?,
        val time: Long = 0,
        val duid: String?,
        val deviceModelDuid:String?,
        val deviceUuid:String?
) {
    /**
     * Omits deviceModelDuid and deviceUuid from the printed text.
     */
    override fun toString(): String {
        return "NativeNavigateParams(id=$id, uId=$uid, time=$time, duid=$duid)"
    }
}
