package com.evrabex.health.mmkv

import app.drawable.Style
import com.evrabex.health.common.AppStorage

/** The app's own settings, kept in the "app_config" store. */
object AppSettings {
    private val config get() = AppStorage.instance.getAppConfig()

    private var agreed by config.booleanProperty("key_agreed", false)
    private var messageNotification by config.booleanProperty("key_message_notification", true)
    private val shopHidden by config.booleanProperty("key_shop_hidden", false)
    private var launchTime by config.longProperty("key_launch_time", 0L)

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
    fun getSplashDurationMs() = launchTime

    fun setLaunchTime(time: Long) {
        launchTime = time
    }

    fun isAgreed() = agreed

    fun setAgreed(value: Boolean) {
        agreed = value
    }

    fun isMessageNotification() = messageNotification

    fun setMessageNotification(value: Boolean) {
        messageNotification = value
    }

    fun isShopHidden() = shopHidden
}
