package com.evrabex.health.tools

import android.content.Context

object TimeUtils {
    /** When the installed app was last updated: a newer value than the one kept means a new version runs. */
    fun getLastUpdateTimeMillis(context: Context) = context.packageManager.getPackageInfo(context.packageName, 0).lastUpdateTime
}
