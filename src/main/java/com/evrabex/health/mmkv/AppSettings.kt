package com.evrabex.health.mmkv

import app.drawable.Style
import com.evrabex.health.common.AppStorage

/** The app's own settings, kept in the "app_config" store. */
object AppSettings {
    private val config get() = AppStorage.instance.getAppConfig()

    /** The last known location, "source,lat,lon". */
    var cachedLocation: String? by config.stringProperty("key_cached_location")

    fun getThemeRes() = Style.AppTheme

    /** Opens the stores and folders (MMKV is initialised there). */
    fun prepareStorage() {
        AppStorage.instance
    }

    /** Reads the saved login back into memory. */
    fun restoreSession() {
        UserSessionStore.getCurrentUser()
    }

    /** The launch time saved by [setLaunchTime] (a newer one means the app was updated). */
    fun getLaunchTime() = config.decodeLong("key_launch_time", 0L)

    fun setLaunchTime(time: Long) {
        config.encode("key_launch_time", time)
    }

    fun isAgreed() = config.decodeBool("key_agreed", false)

    fun setAgreed(value: Boolean) {
        config.encode("key_agreed", value)
    }

    fun isMessageNotification() = config.decodeBool("key_message_notification", true)

    fun setMessageNotification(value: Boolean) {
        config.encode("key_message_notification", value)
    }

    fun isShopHidden() = config.decodeBool("key_shop_hidden", false)
}
