/*
 * Starts the system package installer for an APK shared through a FileProvider content URI. When
 * install permission is missing or nothing handles the install intent, it opens the
 * unknown-sources settings page instead. A helper that checks whether an intent resolves supports
 * both paths, and a last helper relaunches the app's launcher activity.
 */
package com.evrabex.health.tools

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.content.FileProvider
import java.io.File

/**
* @return 是否有安装APK的权限
* */
fun Context.canRequestInstall(): Boolean {
    // Only reports whether this app may request package installs. It never prompts the user.
    return packageManager.canRequestPackageInstalls()
}

fun Context.installApk(context: Context, apkFile:File, authority: String) : Boolean {
    val installType = "application/vnd.android.package-archive"
    val intent = Intent(Intent.ACTION_VIEW)
    // The authority must match a FileProvider whose configured paths cover apkFile, or
    // getUriForFile throws IllegalArgumentException.
    val uri = FileProvider.getUriForFile(this, authority, apkFile)

    intent.apply {
        // NEW_TASK is required because the receiver may be a non-Activity context.
        flags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        setDataAndType(uri, installType)
    }
    // The permission is checked through the context parameter, while resolution and launch use the
    // receiver.
    return if (context.canRequestInstall() && intent.isIntentResolvable(this)) {
        startActivity(intent)
        true
    } else {
        //开启系统安装未知权限设置页面
        val uri1 = Uri.parse("package:$packageName")
        val intent4 = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri1)
        intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (intent4.isIntentResolvable(this)) {
            startActivity(intent4)
        }
        // The result is false even when the settings page opened, so callers must retry the
        // install after the user grants permission.
        false
    }
}

fun Intent.isIntentResolvable(context: Context): Boolean {
    val packageManager = context.packageManager
    val list = packageManager?.queryIntentActivities(this, PackageManager.MATCH_DEFAULT_ONLY)
    // True only when at least one activity in the default category accepts this intent.
    return list != null && list.size > 0
}

fun Context.relaunchApp() {
    val launchMainIntent = packageManager.getLaunchIntentForPackage(packageName)
    launchMainIntent?.apply {
        // CLEAR_TASK with NEW_TASK discards the existing task so the launcher activity starts
        // fresh. With no launch intent, nothing happens.
        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK) }
    launchMainIntent?.let {startActivity(it) }
}
