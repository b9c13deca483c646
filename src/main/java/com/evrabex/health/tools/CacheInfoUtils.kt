/*
 * Measures and clears the app's internal and external cache directories. The external one counts
 * only while storage is mounted, and CacheInfoUtils forwards to the two top-level functions.
 */
package com.evrabex.health.tools

import android.content.Context
import android.os.Environment

fun clearCache(context: Context) {
    FileUtils.clearDirectory(context.cacheDir)
    if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
        FileUtils.clearDirectory(context.externalCacheDir)
    }
}

fun getTotalCacheSize(context: Context): String {
    val internalSize = FileUtils.getDirSize(context.cacheDir)
    val externalCacheDir = context.externalCacheDir
    // A null externalCacheDir or unmounted storage contributes 0 bytes, so the total is the
    // internal size alone.
    val externalSize = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() && externalCacheDir != null) {
       FileUtils.getDirSize(externalCacheDir)
    } else 0L
    return FileUtils.formatSize(internalSize + externalSize)
}

object CacheInfoUtils {
    fun getCacheInfo(context: Context) = getTotalCacheSize(context)
    fun clear(context: Context) = clearCache(context)
}
