package com.evrabex.health

import android.content.Intent
import com.altania.tdcommonmodel.application.BaseApplication
import com.evrabex.health.common.CommonApp
import com.evrabex.health.mmkv.AppSettings
import com.evrabex.health.mmkv.DeviceRepository
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.module.device.seriescontact.IW36Device
import com.evrabex.health.module.login.LoginActivity
import com.evrabex.health.tools.LifecycleTracker

/**
 * The app: opens the stores at start and ends the session on logout.
 */
class App : CommonApp() {

    override fun init() {
        AppSettings.prepareStorage()
        LifecycleTracker.instance.register(this)
        BaseApplication.setContext(this)
        IW36Device.instance.initDevice()
    }

    /** Clears the login and the saved devices, closes every screen and opens the login page. */
    fun logout() {
        UserSessionStore.clearSession()
        DeviceRepository.clear2()
        LifecycleTracker.instance.finishAll()
        startActivity(Intent(this, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }
}
