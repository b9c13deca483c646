/*
 * Bundles DeviceFunction items under one group whose name is a resource id.
 */
package com.evrabex.health.entity

data class DeviceFunctionGroup(
    val id: Long,
    val groupNameRes: Int,
    val children: List<DeviceFunction>
)
