package com.evrabex.health.tools

import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.wz.location.map.Map
import com.wz.location.map.view.WZMap

/**
 * 地图随页面生命周期创建：页面创建后等待地图就绪，再回调 [readyListener]
 */
class WZMapLifecycleWrapper(
    private val map: WZMap,
    private val savedState: Bundle?,
    private val readyListener: Map.MapReadyListener,
) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        map.getMapAsync(readyListener)
    }
}
