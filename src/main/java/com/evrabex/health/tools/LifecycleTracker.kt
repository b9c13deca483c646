/*
 * Tracks live activities as an application lifecycle callback. Each created activity is pushed and
 * each destroyed one is removed, so the stack holds surviving activities in creation order.
 * Nothing is tracked until register is called with the Application. The stack then backs finishing
 * every activity, or all but one, and finding the newest one. One shared instance is reached
 * through the companion's instance property.
 */
package com.evrabex.health.tools

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import java.util.Stack

class LifecycleTracker private constructor() : Application.ActivityLifecycleCallbacks {
    /**
     * Ordered by onActivityCreated, so the last element is the most recently created activity
     * still alive.
     */
    private val activityStack = Stack<Activity>()
    fun register(app: Application) {
        app.registerActivityLifecycleCallbacks(this)
    }

    /**
     * Passing null finishes every tracked activity. Entries are removed only later, in
     * onActivityDestroyed.
     */
    fun finishAllExcept(exclude: Activity? = null) {
        activityStack.forEach {
            if (exclude != it) {
                it.finish()
            }
        }
    }

    private fun logVerbose(message: Any, tag: String = javaClass.name): Int {
        return Log.v(tag, message.toString())
    }

    @Synchronized
    fun finishAll() {
         finishAllExcept(null)
    }

    fun restartApp(context: Context) {
        context.applicationContext.relaunchApp()
    }

    fun getTopActivity():Activity? {
        // Returns the newest created activity, which is not necessarily the resumed one, or null
        // when none is tracked.
        return if (activityStack.size > 0) activityStack.lastElement() else null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activityStack.add(activity)
        logVerbose("stack size:${activityStack.size}, ${activity.javaClass.simpleName} created")
    }

    override fun onActivityStarted(activity: Activity) {
        logVerbose("${activity.javaClass.simpleName} started")
    }

    override fun onActivityResumed(activity: Activity) {
        logVerbose("${activity.javaClass.simpleName} resumed")
    }

    override fun onActivityPaused(activity: Activity) {
        logVerbose("${activity.javaClass.simpleName} paused")
    }

    override fun onActivityStopped(activity: Activity) {
        logVerbose("${activity.javaClass.simpleName} stopped")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        logVerbose("${activity.javaClass.simpleName} saved state")
    }
    override fun onActivityDestroyed(activity: Activity) {
        activityStack.remove(activity)
        logVerbose("stack size:${activityStack.size}, ${activity.javaClass.simpleName} removed")
    }

    private object SingletonHolder {
        /**
         * Built on first access to instance, because a Kotlin object is initialized lazily.
         */
        val instance = LifecycleTracker()
    }
    companion object {
        val instance get() = SingletonHolder.instance
        const val MAX_STACK_SIZE = 8
    }
}
