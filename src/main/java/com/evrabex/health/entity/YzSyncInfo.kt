package com.evrabex.health.entity

/** The times (ms) up to which each kind of watch data was uploaded. */
data class YzSyncInfo(
    var minSyncTime: Long = 0,
    var stepSyncTime: Long = 0,
    var heartSyncTime: Long = 0,
    var restHeartSyncTime: Long = 0,
    var spo2SyncTime: Long = 0,
    var stressSyncTime: Long = 0,
    var sleepSyncTime: Long = 0,
    var sportSingleTime: Long = 0,
    var arrhythmiaSyncTime: Long = 0,
    var osaSyncTime: Long = 0
)
