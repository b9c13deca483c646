/*
 * Turns a picked date, given in epoch milliseconds, into a reload: it logs the formatted time,
 * stores it in the activity's calendar, then fetches footprints in the lifecycle scope.
 */
package com.evrabex.health.module

import androidx.lifecycle.lifecycleScope
import com.evrabex.health.network.launchX
import com.evrabex.health.tools.DateUtils
import com.evrabex.health.tools.Logger

class DatePickedCallback(private val activity : FootPrintActivity) : (Long) -> Unit {
    override fun invoke(timeInMillis: Long) {
        Logger.log(activity.javaClass.simpleName, DateUtils.formatDate(timeInMillis, "yyyy-MM-dd HH:mm:ss"))
        // The calendar is written before the fetch is launched, so the fetch starts only after the
        // new time is stored.
        FootPrintActivity.getCalendar(activity).timeInMillis = timeInMillis
        activity.lifecycleScope.launchX { FootPrintActivity.fetchFootPrintsFor(activity) }
    }
}
