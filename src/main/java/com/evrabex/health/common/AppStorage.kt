/*
 * Holds one shared set of storage locations and key-value stores. The constructor picks the files
 * and cache roots, preferring external storage when StorageUtils allows it. It then initializes
 * MMKV and opens three stores. Media, download and WebView folders are created under the files
 * root on first request, screen size is read once, and callers reach everything through instance.
 */
package com.evrabex.health.common

import android.os.Handler
import android.os.Looper
import com.tencent.mmkv.MMKV
import com.evrabex.health.tools.KeyboardUtils
import com.evrabex.health.tools.StorageUtils
import java.io.File

class AppStorage private constructor() {

    /**
     * Computed on the first getScreenWidth call and cached, so later size changes are not picked
     * up.
     */
    private val screenWidthLazy by lazy { KeyboardUtils.getScreenWidth(CommonApp.getInstance()) }

    private val screenHeightLazy by lazy { KeyboardUtils.getScreenHeight(CommonApp.getInstance()) }

    /**
     * Each folder delegate reads filesDir only on first use, after init has set it. It builds a
     * path that ends in a separator so callers can append file names directly, creates the folder
     * if missing, and caches the string.
     */
    private val webViewCacheDirLazy by lazy {

        val dir = "$filesDir${File.separator}webViewCache${File.separator}"

        val file = File(dir)
        if (!file.exists()) {
            file.mkdirs()
        }
        dir
    }

    private val downloadDirLazy by lazy {

        val dir = "$filesDir${File.separator}Download${File.separator}"

        val file = File(dir)
        if (!file.exists()) {
            file.mkdirs()
        }
        dir
    }

    private val imageDirLazy by lazy {

        val dir = "$filesDir${File.separator}Image${File.separator}"

        val file = File(dir)
        if (!file.exists()) {
            file.mkdirs()
        }
        dir
    }

    private val videoDirLazy by lazy {

        val dir = "$filesDir${File.separator}Video${File.separator}"

        val file = File(dir)
        if (!file.exists()) {
            file.mkdirs()
        }
        dir
    }

    private val audioDirLazy by lazy {

        val dir = "$filesDir${File.separator}Audio${File.separator}"

        val file = File(dir)
        if (!file.exists()) {
            file.mkdirs()
        }
        dir
    }

    private val filesDir: String
    private val cacheDir: String

    private val defaultMmkv: MMKV
    private val appConfigMmkv: MMKV
    private val deviceConfigMmkv: MMKV
    companion object {

        const val MAX_COUNT = 8

        /**
         * A shared handler bound to the main looper, for posting work to the UI thread.
         */
        val mainHandler: Handler = Handler(Looper.getMainLooper())

        val instance: AppStorage
            get() = SingletonHolder.instance

        // 静态内部类单例实现
        private object SingletonHolder {
            /**
             * Built on the first access to instance; JVM class initialization runs this only once,
             * even when callers arrive concurrently.
             */
            val instance: AppStorage = AppStorage()
        }
    }

    init {
        val app = CommonApp.getInstance()
        if (StorageUtils.canUseExternalStorage()) {
            // getExternalFilesDir and externalCacheDir return null when external storage is
            // unavailable, so each falls back to the internal directory.
            filesDir = app.getExternalFilesDir(null)?.absolutePath ?: app.filesDir.absolutePath
            cacheDir = app.externalCacheDir?.absolutePath ?: app.cacheDir.absolutePath
        } else {
            filesDir = app.filesDir.absolutePath
            cacheDir = app.cacheDir.absolutePath
        }

        //初始化mmkv
        MMKV.initialize(app)

        // MMKV.initialize above must run before any store is opened. Each ID is a separate store,
        // so app and device settings do not share keys with the default store.
        defaultMmkv = MMKV.defaultMMKV()
        appConfigMmkv = MMKV.mmkvWithID("app_config")
        deviceConfigMmkv = MMKV.mmkvWithID("device_config")
    }

    fun getFilesDir(): String {
        return filesDir
    }

    fun getCacheDir(): String {
        return cacheDir
    }

    fun getDefaultMmkv(): MMKV = defaultMmkv

    val mmkv: MMKV get() = defaultMmkv

    fun getAppConfig(): MMKV = appConfigMmkv

    fun getDeviceConfig(): MMKV = deviceConfigMmkv

    val deviceConfig: MMKV @JvmName("deviceConfig") get() = deviceConfigMmkv

    fun getWebViewCacheDir(): String {
        return webViewCacheDirLazy
    }

    fun getDownloadDir(): String {
        return downloadDirLazy
    }

    fun getImageDir(): String {
        return imageDirLazy
    }

    fun getVideoDir(): String {
        return videoDirLazy
    }

    fun getAudioDir(): String {
        return audioDirLazy
    }

    fun getScreenHeight(): Int {
        return screenHeightLazy
    }

    fun getScreenWidth(): Int {
        return screenWidthLazy
    }
}
