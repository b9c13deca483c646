package com.evrabex.health.device.hw

import android.content.ComponentName
import android.content.Intent
import com.altania.iwear.HiHealthKitApi
import com.altania.iwear.listener.ResultCallback
import com.altania.iwearservice.HiHealthService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import watch.WatchLink

/** The kit service as the system binds it for the kit client: the app's own HiHealthService. */
object HwKit {
    private val component get() = ComponentName(RuntimeEnvironment.getApplication().packageName, HiHealthService::class.java.name)

    /** Lets the kit client bind HiHealthService (or, with [bound] false, find no kit interface) and unbinds it from an earlier test. */
    fun bind(bound: Boolean = true) {
        val app = RuntimeEnvironment.getApplication()
        val binder = if (bound) Robolectric.setupService(HiHealthService::class.java).onBind(Intent("com.altania.wear.action.KIT_SERVICE")) else null
        shadowOf(app).setComponentNameAndServiceForBindService(component, binder)
        HiHealthKitApi.mContext = app
        HiHealthKitApi.getInstance(app).mApiAidl = null
    }

    /** Makes a kit call and waits for its answer (code, data). */
    fun call(block: (ResultCallback) -> Unit): Pair<Int, Any?> {
        var answer: Pair<Int, Any?>? = null
        block(ResultCallback { code, data -> if (answer == null) answer = code to data })
        WatchLink.waitUntil { answer != null }
        return answer!!
    }
}
