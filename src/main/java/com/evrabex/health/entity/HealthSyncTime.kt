/*
 * Holds sync timestamps and audit fields for one record; diffTime shifts every Long sync field
 * back in place.
 */
package com.evrabex.health.entity

data class HealthSyncTime(
    var calorieSyncTime: Long,
    var createTime: String,
    var distanceSyncTime: Long,
    var heartSyncTime: Long,
    var heightSyncTime: Long,
    var pid: Int,
    var restHeartSyncTime: Long,
    var sleepSyncTime: Long,
    var spo2SyncTime: Long,
    var stepSyncTime: Long,
    var stressSyncTime: Long,
    var sportSingleTime: Long,
    var uid: String,
    var updateTime: String,
    var version: Int
){
    /**
     * Subtracts 60000 from each of the ten Long sync fields, so 1000000 becomes 940000; repeated
     * calls keep subtracting, and pid, version and String fields stay unchanged.
     */
    fun diffTime(){
        calorieSyncTime -= 60000
        distanceSyncTime -= 60000
        heartSyncTime -= 60000
        heightSyncTime -= 60000
        restHeartSyncTime -= 60000
        sleepSyncTime -= 60000
        spo2SyncTime -= 60000
        stepSyncTime -= 60000
        stressSyncTime -= 60000
        sportSingleTime -= 60000
    }
}
