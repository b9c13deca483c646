package com.evrabex.health.tools

import android.content.Context
import android.net.Uri
import android.os.Environment
import java.io.File
import java.util.Locale

object StorageUtils {
    fun canUseExternalStorage() = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
}

object FileUtils {
    /** Deletes what the directory holds, keeping the directory. */
    fun clearDirectory(dir: File?) {
        dir?.listFiles()?.forEach { it.deleteRecursively() }
    }

    fun getDirSize(dir: File?): Long = dir?.walkBottomUp()?.filter { it.isFile }?.sumOf { it.length() } ?: 0L

    fun formatSize(bytes: Long): String = when {
        bytes < 1024 -> "${bytes}B"
        bytes < 1024 * 1024 -> String.format(Locale.US, "%.2fKB", bytes / 1024.0)
        bytes < 1024 * 1024 * 1024 -> String.format(Locale.US, "%.2fMB", bytes / 1024.0 / 1024)
        else -> String.format(Locale.US, "%.2fGB", bytes / 1024.0 / 1024 / 1024)
    }
}

object FileTools {
    fun copyUriToFile(context: Context, uri: Uri, file: File) {
        context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
    }
}
