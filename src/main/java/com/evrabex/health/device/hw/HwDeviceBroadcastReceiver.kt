package com.evrabex.health.device.hw

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData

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
                eventLiveData.postValue(intent)
                eventState = intent.getIntExtra("state", 0)
            }
            "com.altania.wear.action.CONNECTION_STATE_CHANGED" -> {
                connectionLiveData.postValue(intent)
            }
        }
    }

    companion object{
        val eventLiveData = MutableLiveData<Intent>()
        val connectionLiveData = MutableLiveData<Intent>()
        var eventState=0
    }
}
