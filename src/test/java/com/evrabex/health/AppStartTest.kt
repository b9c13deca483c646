package com.evrabex.health

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.evrabex.health.module.launch.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The start command (`mvn -B test -Dtest=AppStartTest`): starts the backend stand-in, boots the app
 * from its launcher activity pointed at it, and prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.trim()?.takeIf { it.isNotEmpty() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theAppStartsOnItsLauncherActivityShowingTheAgreement() {
        Backend.start()
        try {
            Backend.reset()
            val app = RuntimeEnvironment.getApplication()
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            @Suppress("UNCHECKED_CAST")
            val activity = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
            val dialogs = { (activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<DialogFragment>() }
            val shown = { texts(activity.window.decorView) + dialogs().flatMap { texts(it.requireDialog().window!!.decorView) } }
            Backend.waitUntil { shown().any { it.startsWith("用户协议与隐私政策") } }

            println("Backend stand-in: ${Backend.server.baseUrl()}")
            println("App: ${app.javaClass.name}, first screen: ${activity.javaClass.name}")
            dialogs().forEach { println("  dialog: ${it.javaClass.name}") }
            shown().forEach { println("  | " + it.replace("\n", "\n  | ")) }

            assertEquals(SplashActivity::class.java, activity.javaClass)
            assertTrue(shown().containsAll(listOf("《用户协议》", "《隐私政策》", "同意", "不同意")))
        } finally {
            Backend.stop()
        }
    }
}
