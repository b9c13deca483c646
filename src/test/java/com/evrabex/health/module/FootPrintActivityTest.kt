package com.evrabex.health.module

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** J26 the footprint page is withdrawn (the map crashed on some phones): its callers only say it is coming. */
@RunWith(RobolectricTestRunner::class)
class FootPrintActivityTest {
    @Suppress("DEPRECATION")
    @Test
    fun itsCallersSayItIsUnderDevelopment() {
        FootPrintActivity.showUnderDevelopmentToast(RuntimeEnvironment.getApplication(), "u1")
        ShadowLooper.idleMainLooper()
        assertEquals("开发中，敬请期待", ShadowToast.getTextOfLatestToast())
    }
}
