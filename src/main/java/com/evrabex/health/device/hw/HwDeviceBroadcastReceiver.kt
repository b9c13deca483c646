/*
 * Relays wearable broadcasts to the app. Event reports and connection changes are posted to two
 * shared LiveData objects, and the last event state is kept in eventState. A connection change
 * with state 2 queues DeviceHwSyncWorker for the reported deviceId. The unique work name with KEEP
 * means a new request is dropped while one with that name is still pending or running.
 */
package com.evrabex.health.device.hw

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf

/**
 * 用于接收事件广播
 */
class HwDeviceBroadcastReceiver: BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) {
            return
        }
        when (intent.action) {
            "com.altania.wear.action.EVENT_REPORT" -> {
                // postValue delivers the Intent to observers on the main thread; if several are
                // posted before delivery, only the latest is seen.
                eventLiveData.postValue(intent)
                eventState = intent.getIntExtra("state", 0)
            }
            "com.altania.wear.action.CONNECTION_STATE_CHANGED" -> {
                connectionLiveData.postValue(intent)
                // 手表连上后同步它的数据（WorkManager 由 androidx.startup 在进程启动时初始化）
                if (intent.getIntExtra("state", 0) == 2 && context != null && WorkManager.isInitialized()) {
                    // Reached only for state 2, with a context and an initialized WorkManager. The
                    // deviceId extra becomes arg1, which doWork reads.
                    val request = OneTimeWorkRequestBuilder<DeviceHwSyncWorker>()
                        .setInputData(workDataOf("arg1" to intent.getStringExtra("deviceId"))).build()
                    WorkManager.getInstance(context).enqueueUniqueWork("DeviceHwSyncWorker", ExistingWorkPolicy.KEEP, request)
                }
            }
        }
    }

    companion object{
        val eventLiveData = MutableLiveData<Intent>()
        val connectionLiveData = MutableLiveData<Intent>()
        /**
         * Holds the state extra of the last event report, or 0 when that extra is missing.
         */
        var eventState=0
    }
}
