package com.evrabex.health.module.launch

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evrabex.health.module.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J3 the guidance pager and J4 the permission explanation. */
@RunWith(RobolectricTestRunner::class)
class GuidanceActivityTest {
    @Test
    fun theLastGuidancePageLeadsThroughThePermissionsToLogin() {
        val guidance = Robolectric.buildActivity(GuidanceActivity::class.java).setup().get()
        assertEquals(View.GONE, guidance.binding.start.visibility)
        guidance.binding.vp2.currentItem = 2
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, guidance.binding.start.visibility)
        guidance.binding.start.performClick()
        assertEquals(PermissionDescActivity::class.java.name, shadowOf(guidance).nextStartedActivity.component?.className)

        val permissions = Robolectric.buildActivity(PermissionDescActivity::class.java).setup().get()
        val list: RecyclerView = permissions.binding.permissionList
        list.measure(0, 0)
        list.layout(0, 0, 1080, 5000)
        assertEquals("蓝牙权限", list.getChildAt(0).findViewById<TextView>(app.drawable.ViewIds.permissionName)?.text)
        permissions.binding.knowButton.performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(permissions).nextStartedActivity.component?.className)
    }
}
