package com.altania.wear

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.provider.Settings
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.altania.tdcommonmodel.utils.permission.PermissionCallback
import com.altania.tdcommonmodel.utils.permission.PermissionHelper
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import res.IdRes
import watch.SimulatedWatch
import watch.WatchLink

/** Device home: the used devices from the phone service, refreshed on the hub's broadcasts, and "add device". */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        WatchLink.reset()
    }

    private fun rows(home: MainActivity) = home.findViewById<ListView>(IdRes.list_devices)!!.let { list ->
        (0 until list.adapter.count).map {
            list.adapter.getView(it, null, list).findViewById<TextView>(IdRes.product_type_name)!!.text.toString()
        }
    }

    private fun grantPermissions() = shadowOf(app).grantPermissions(*MainActivity.getLegacyPermissions(),
        *MainActivity.getBluetoothPermissions(), *MainActivity.getLocationPermissions())

    @Test
    fun withNoDeviceTheEmptyViewShowsAndAddDeviceChecksThePermissionsThenOpensTheDeviceTypes() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        WatchLink.waitUntil { home.deviceAdapter.count == 0 && home.emptyLayout.visibility == View.VISIBLE }
        shadowOf(home).clearNextStartedActivities()
        val add = home.findViewById<View>(IdRes.add_device)!!

        add.performClick()
        val dialog = ShadowAlertDialog.getLatestDialog() as AlertDialog
        assertEquals(home.getString(res.StringIds.permission_tip), shadowOf(dialog).title)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(home).nextStartedActivity.action)

        grantPermissions()
        add.performClick()
        assertEquals(DeviceListActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun aWatchConnectingIsListedAndAddingAnotherDeviceUnpairsItAfterConfirm() {
        grantPermissions()
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        WatchLink.waitUntil { home.emptyLayout.visibility == View.VISIBLE }
        val watch = SimulatedWatch.place("HUAWEI WATCH GT 2-0A1", "A4:C1:38:00:00:01", 34)
        WatchLink.add(watch)
        WatchLink.waitUntil { rows(home) == listOf(watch.name) }
        assertEquals(View.GONE, home.emptyLayout.visibility)
        shadowOf(home).clearNextStartedActivities()

        home.findViewById<View>(IdRes.add_device)!!.performClick()
        WatchLink.confirmUnpair(home.getString(res.StringIds.add_device_title), watch)
        WatchLink.waitUntil { rows(home).isEmpty() && home.emptyLayout.visibility == View.VISIBLE }
        assertEquals(DeviceListActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun aPermissionRequestThatIsCutShortIsDenied() {
        grantPermissions()
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var answer: String? = null
        PermissionHelper.getInstance().requestPermissions(home, arrayOf(Manifest.permission.READ_PHONE_STATE), object : PermissionCallback {
            override fun onGranted() { answer = "granted" }
            override fun onDenied(permission: String) { answer = permission }
        })
        home.fragmentManager.executePendingTransactions()
        home.fragmentManager.findFragmentByTag("PermissionHelper").onRequestPermissionsResult(1, arrayOf(), intArrayOf())
        assertEquals(Manifest.permission.READ_PHONE_STATE, answer)
    }
}
