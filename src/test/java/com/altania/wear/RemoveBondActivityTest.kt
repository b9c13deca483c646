package com.altania.wear

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import res.IdRes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import watch.SimulatedWatch
import watch.WatchLink
import java.time.Duration

/** Device detail: disconnect, reconnect and unpair go through the phone service's binder to the watch. */
@RunWith(RobolectricTestRunner::class)
class RemoveBondActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = WatchLink.reset()

    private fun open(watch: SimulatedWatch): RemoveBondActivity {
        val info = WatchLink.add(watch)
        return Robolectric.buildActivity(RemoveBondActivity::class.java,
            Intent(app, RemoveBondActivity::class.java).putExtra("deviceinfo", info)).setup().get()
    }

    private fun text(screen: RemoveBondActivity, id: Int) = screen.findViewById<TextView>(id)!!.text.toString()

    private fun click(screen: RemoveBondActivity, id: Int) = screen.findViewById<View>(id)!!.performClick()

    @Test
    fun theWatchIsShownAndDisconnectReconnectAndUnpairAfterConfirmReachIt() {
        val watch = SimulatedWatch.place("HUAWEI WATCH GT 2-0A1", "A4:C1:38:00:00:01", 34)
        val screen = open(watch)
        assertEquals(watch.name, text(screen, IdRes.remove_bond_product_text))
        assertEquals(watch.mac, text(screen, IdRes.remove_bond_product_mac_text))
        assertEquals(app.getString(res.StringIds.device_connect_success), text(screen, IdRes.remove_bond_text_connect_state))

        click(screen, IdRes.dis_connct)
        WatchLink.waitUntil { !watch.connected && screen.reconnectButton.visibility == View.VISIBLE }
        assertEquals(app.getString(res.StringIds.device_connect_interput), text(screen, IdRes.remove_bond_text_connect_state))

        click(screen, IdRes.re_connct)
        WatchLink.waitUntil { watch.connected && screen.disconnectButton.visibility == View.VISIBLE }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15)) // the reconnect timer was stopped
        assertEquals(app.getString(res.StringIds.device_connect_success), text(screen, IdRes.remove_bond_text_connect_state))

        click(screen, IdRes.remove_bond_unBind_Pair)
        WatchLink.confirmUnpair(app.getString(res.StringIds.un_paired_title), watch)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aReconnectTheHubCannotStartShowsTheLinkInterruptedAfter15sAndBluetoothOffGivesItsToast() {
        // a watch renamed by its owner: the hub finds no product for the name and starts no connection
        val watch = SimulatedWatch.place("My watch", "A4:C1:38:00:00:02", 34)
        val screen = open(watch)
        click(screen, IdRes.dis_connct)
        WatchLink.waitUntil { screen.reconnectButton.visibility == View.VISIBLE }

        click(screen, IdRes.re_connct)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14))
        assertEquals(View.VISIBLE, screen.progressBar.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.GONE, screen.progressBar.visibility)
        assertEquals(View.VISIBLE, screen.reconnectButton.visibility)
        assertEquals(false, watch.connected)

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        click(screen, IdRes.re_connct)
        assertEquals(app.getString(res.StringIds.retry_open_bluetooth), ShadowToast.getTextOfLatestToast())
    }
}
