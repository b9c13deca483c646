package com.evrabex.health.module.privacy

import android.Manifest
import android.content.pm.PackageManager
import com.evrabex.health.Backend
import com.evrabex.health.Compose
import com.evrabex.health.module.home.Mine
import com.evrabex.health.webx.WebViewXActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J21 the privacy pages from the mine tab: the permission uses, the policy, the data-share description and the system permissions. */
@RunWith(RobolectricTestRunner::class)
class PrivacyPagesTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = Backend.start()

        @AfterClass @JvmStatic fun stop() = Backend.stop()
    }

    @Before
    fun setUp() {
        Mine.logIn("13800000095")
    }

    private fun privacy(): Pair<PrivacyPermissionActivity, PrivacyPermissionFragment> {
        val (home, mine) = Mine.tab()
        Mine.clickRow(mine.binding.rvMineFun, "隐私与权限")
        val activity = Mine.follow(home, PrivacyPermissionActivity::class.java)
        return activity to activity.supportFragmentManager.fragments.filterIsInstance<PrivacyPermissionFragment>().single()
    }

    @Test
    fun thePrivacyPageListsThePermissionUsesAndOpensThePolicyAndTheDataShareDescription() {
        val (activity, page) = privacy()
        assertTrue(Mine.texts(page.binding.permissionUserRecyclerView).containsAll(listOf("相机权限", "存储权限")))
        page.binding.agreementReadTip.performClick()
        val policy = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewXActivity::class.java.name, policy.component?.className)
        assertTrue(policy.getStringExtra("arg1")!!.startsWith("/#/pages/privacyAgreement/privacyAgreement?type=2"))
        page.binding.dataShareTitle.performClick()
        val desc = Mine.follow(activity, DataShareDescCompose::class.java)
        assertTrue(Compose.texts(desc).isNotEmpty())
    }

    @Test
    fun systemPermissionsShowTheirStateAndAreRequestedOnTap() {
        val (activity, page) = privacy()
        page.binding.systemPermission.performClick()
        val system = Mine.follow(activity, SystemPermissionCompose::class.java)
        val texts = Compose.texts(system)
        assertTrue(texts.containsAll(listOf("相机权限", "存储权限", "位置权限", "麦克风权限", "电话权限")))
        assertEquals(5, texts.count { it == "设置" })

        Compose.click(system, "设置", 0)
        val request = shadowOf(system).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        shadowOf(system.application).grantPermissions(Manifest.permission.CAMERA)
        system.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        Compose.texts(system) // settles the page
        assertEquals(listOf("已获得权限"), Compose.texts(system).filter { it == "已获得权限" })
        assertEquals(4, Compose.texts(system).count { it == "设置" })
    }
}
