package com.altania.wear

import android.app.AlertDialog
import android.content.ComponentName
import android.content.DialogInterface
import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import res.IdRes

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun addDeviceAsksForTheLocationAndBluetoothPermissionsFirstThenOpensTheDeviceTypes() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).declareComponentUnbindable(ComponentName(app, "com.altania.tdservicesmgr.WearService"))
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(home).clearNextStartedActivities()
        val add = home.findViewById<android.view.View>(IdRes.add_device)!!

        add.performClick()
        val dialog = ShadowAlertDialog.getLatestDialog() as AlertDialog
        assertEquals(home.getString(res.StringIds.permission_tip), shadowOf(dialog).title)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(home).nextStartedActivity.action)

        shadowOf(app).grantPermissions(*MainActivity.getLegacyPermissions(), *MainActivity.getBluetoothPermissions(),
            *MainActivity.getLocationPermissions())
        add.performClick()
        assertEquals(DeviceListActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }
}
