/*
 * Bundles sync time, optional user basics and user config; marked deprecated.
 */
package com.evrabex.health.entity

@Deprecated(message = "需使用智循的数据格式")
data class DeviceCfgTime  (
    var healthSyncTime: HealthSyncTime,
    var userBasic: UserBasic?,
    var userConfig: YzUserConfig,
)
