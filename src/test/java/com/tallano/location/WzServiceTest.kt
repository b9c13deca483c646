package com.tallano.location

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.Parcel
import android.telephony.TelephonyManager
import app.location.PrivacyPolicy
import app.location.SerialUtils
import app.location.WifiSimilarity
import app.location.model.Geofence
import app.location.model.LocationConfig
import app.location.model.PointGeometry
import app.locationcontrol.GeofenceManager
import app.locationcontrol.ScanController
import app.locationcontrol.SensorCollector
import com.altania.tdlocationmgr.model.ILoactionCallback
import com.evrabex.health.Backend
import location.LocationHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.CellIdentityLteBuilder
import org.robolectric.shadows.CellInfoLteBuilder
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowSystemClock
import server.LocationServer
import telephony.cell.CellTelephonyMonitor
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import service.LocationService as SdkService

/**
 * The positioning SDK driven as a client app drives it: WzService bound, its Messenger sent INIT,
 * INIT_OPTION, start/stop location, start sensor collection, add geofence, destroy; Robolectric's
 * Wi-Fi, telephony, sensor and location shadows give the scans; the location stand-in answers.
 */
@RunWith(RobolectricTestRunner::class)
class WzServiceTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var server: LocationServer
    private val replies = mutableListOf<Message>()
    private val client = Messenger(Handler(Looper.getMainLooper()) { replies.add(Message.obtain(it)); true })
    private var wz: WzService? = null
    private val sdk get() = wz!!.locationService as SdkService

    @Before
    fun setUp() {
        server = LocationServer.start(0)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE)
        CellTelephonyMonitor.instance = null
        GeofenceManager.getInstance().fences.clear()
        WifiSimilarity.setReferenceNetworks(null)
        shadowOf(app.getSystemService(SensorManager::class.java)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
    }

    @After
    fun tearDown() {
        wz?.let { send(6); sdkIdle(); it.onDestroy() }
        server.stop()
    }

    /** The privacy dialog as the SDK shows it, accepted with its 同意 button. */
    private fun agree() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        PrivacyPolicy.showPrivacyDialog(activity, true, true)
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun send(what: Int, data: Bundle? = null) {
        Messenger(wz!!.onBind(Intent(app, WzService::class.java))).send(Message.obtain(null, what, data).apply { replyTo = client })
    }

    private fun sdkIdle() = shadowOf(sdk.handler.looper).idle()

    /** Binds a fresh WzService, initialises it in [mode] against the stand-in and starts locating. */
    private fun startService(mode: Int, configure: LocationConfig.() -> Unit = {}) {
        wz = Robolectric.buildService(WzService::class.java).create().get()
        val options = LocationConfig().apply {
            serviceMode = mode
            traceUrl = server.traceUrl()
            reportUrls = server.reportUrl()
            configure()
        }
        send(1)
        send(7, Bundle().apply { putByteArray("BUNDLE_OPTION", SerialUtils.serialize(options)); putString("Product", "health") })
        sdkIdle()
    }

    private fun startLocation() {
        send(2)
        sdkIdle()
    }

    private fun gps(lat: Double, lon: Double, ageMs: Long = 0) {
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lon; accuracy = 5f; time = System.currentTimeMillis() - ageMs
        }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(fix)
    }

    /** A Wi-Fi scan finishing with these access points (mac to dBm). */
    private fun wifiScan(vararg aps: Pair<String, Int>) {
        shadowOf(app.getSystemService(WifiManager::class.java)).setScanResults(aps.map { (mac, dbm) ->
            ScanResult().apply { BSSID = mac; SSID = "ap-$mac"; level = dbm; frequency = 2437; capabilities = "[WPA2-PSK-CCMP]" }
        })
        app.sendBroadcast(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Adds a place to the stand-in's place table. */
    private fun place(json: String) = (URL(server.traceUrl().replace("/positioning/trace", "/positioning/places")).openConnection() as HttpURLConnection).run {
        requestMethod = "POST"
        doOutput = true
        outputStream.use { it.write(json.toByteArray()) }
        inputStream.close()
    }

    private fun moving() {
        val sensors = app.getSystemService(SensorManager::class.java)!!
        val accel = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, floatArrayOf(0f, 3f, 12f)).build())
    }

    /** Moves the SDK's timers on by [ms] and lets its thread run what falls due. */
    private fun elapse(ms: Long) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms))
        sdkIdle()
    }

    private fun waitFor(what: Int): Message {
        Backend.waitUntil { replies.any { it.what == what } }
        return replies.first { it.what == what }.also { replies.remove(it) }
    }

    private val home = arrayOf("00:11:22:33:44:01" to -45, "00:11:22:33:44:02" to -60, "00:11:22:33:44:03" to -75)

    @Suppress("UNCHECKED_CAST")
    private fun Map<String, Any?>.at(vararg keys: Any): Any? = keys.fold(this as Any?) { v, k ->
        if (k is Int) (v as List<Any?>)[k] else (v as Map<String, Any?>)[k]
    }

    @Test
    fun eachServiceModeSendsTheScansToTheServerAndReturnsItsAnswer() {
        agree()
        for (mode in 0..2) { // hybrid, scan (its scenario path on the configured host), geofence
            startService(mode)
            gps(31.23, 121.47)
            startLocation()
            moving()
            wifiScan(*home)
            val location = WzLocation(waitFor(4).obj as Bundle)
            assertEquals("mode $mode", 31.23, location.latitude, 1e-6)
            assertEquals(121.47, location.longitude, 1e-6)
            val copy = Parcel.obtain().run { location.writeToParcel(this, 0); setDataPosition(0); WzLocation.CREATOR.createFromParcel(this) }
            assertEquals(location.id to location.confidence, copy.id to copy.confidence)
            val record = server.records().last()
            assertEquals(3, (record.at("location", "wifis") as List<*>).size)
            assertEquals(mode + 1, server.records().size)
            send(6); sdkIdle(); wz!!.onDestroy(); wz = null
        }
    }

    @Test
    fun theSamePlaceWithARecentResultIsAnsweredFromTheCache() {
        agree()
        startService(1)
        gps(31.23, 121.47, ageMs = 20_000)
        startLocation()
        moving()
        wifiScan(*home)
        waitFor(4)
        assertEquals(1, server.records().size)
        elapse(5000)
        val cached = WzLocation(waitFor(4).obj as Bundle)
        assertEquals(31.23, cached.latitude, 1e-6)
        assertEquals(1, server.records().size)
    }

    @Test
    fun theWifiScanIntervalFollowsTheDistanceToTheNearestPlace() {
        agree()
        startService(1)
        gps(31.23, 121.47)
        val interval = { (sdk.modeController as ScanController).wm.scanInterval }
        place("""{"name":"远处商场","type":"mall","latitude":31.4548,"longitude":121.47,"radius":300}""")
        startLocation()
        moving()
        wifiScan(*home)
        waitFor(4)
        assertEquals(120_000, interval())
        place("""{"name":"近处商场","type":"mall","latitude":31.3649,"longitude":121.47,"radius":300}""")
        elapse(5000)
        waitFor(4)
        assertEquals(60_000, interval())
        place("""{"name":"所在商场","type":"mall","latitude":31.2301,"longitude":121.47,"radius":300,"category":{"id":7,"name":"商场"}}""")
        elapse(5000)
        waitFor(4)
        assertEquals("inside a place: 10 s, raised to the 40 s floor", 40_000, interval())
    }

    @Test
    fun sensorCollectionIsPostedWhenItsLengthIsOver() {
        startService(0) { sensorMaxLength = 100 }
        send(9)
        sdkIdle()
        moving()
        moving()
        Thread.sleep(150)
        elapse(20_000)
        val collector = sdk.intervalController as SensorCollector
        assertFalse(collector.isRunning)
        Backend.waitUntil { server.records().any { it["sensorDatas"] != null } }
        val window = server.records().first { it["sensorDatas"] != null }.at("sensorDatas", 0) as Map<*, *>
        assertEquals("accelerometer", window["name"])
        assertEquals(listOf(0L, 300L, 1200L, 0L, 300L, 1200L), window["values"])
    }

    @Test
    fun addingAGeofenceAnswersItsIdAndABadOneItsError() {
        startService(2)
        val add = { name: String ->
            val fence = Geofence().apply { this.name = name; pointRadius = 200; geometries = listOf(PointGeometry()) }
            send(14, Bundle().apply { putByteArray("BUNDLE_ADDFENCE", SerialUtils.serialize(fence)) })
        }
        add("家")
        val id = (waitFor(15).obj as Bundle).getString("BUNDLE_ADDFENCE_FENCEID")
        assertEquals("家", GeofenceManager.getInstance().fences[id]!!.name)
        repeat(GeofenceManager.MAX_FENCES - 1) { add("围栏$it"); waitFor(15) }
        add("多出的围栏")
        assertEquals("创建了过多围栏", (waitFor(16).obj as Bundle).getString("ERROR"))
    }

    @Test
    fun cellAndWifiScansAreCollectedIntoTheRequest() {
        agree()
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setAllCellInfo(listOf(
            CellInfoLteBuilder.newBuilder().setRegistered(true).setCellIdentity(
                CellIdentityLteBuilder.newBuilder().setMcc("460").setMnc("01").setTac(4321).setCi(98765).build()).build()))
        startService(0)
        startLocation()
        wifiScan("aa:bb:cc:00:00:02" to -70, "aa:bb:cc:00:00:01" to -50)
        assertEquals("nothing known there: the server's 404", 404, (waitFor(5).obj as Bundle).getInt("ERROR"))
        val location = server.records().single()["location"] as Map<String, Any?>
        assertEquals(listOf("aa:bb:cc:00:00:01", "aa:bb:cc:00:00:02"), (location["wifis"] as List<Map<*, *>>).map { it["macAddress"] })
        assertEquals(50L, location.at("wifis", 0, "signalStrength"))
        val cell = location.at("cellulars", 0) as Map<*, *>
        assertEquals(mapOf("cellId" to 98765L, "connected" to true, "radioType" to "lte", "mobileCountryCode" to 460L,
            "mobileNetworkCode" to 1L, "locationAreaCode" to 4321L), cell - "signalStrength")
    }

    @Test
    fun noLocationRequestIsSentBeforeThePrivacyPolicyIsAgreed() {
        startService(0)
        gps(31.23, 121.47)
        startLocation()
        wifiScan(*home)
        sdkIdle()
        assertTrue(server.records().isEmpty())
        agree()
        elapse(5000)
        waitFor(4)
        assertEquals(1, server.records().size)
    }

    @Test
    fun theInAppHelperAsksForConsentThenDeliversLocationsUntilCancelled() {
        wz = Robolectric.buildService(WzService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, WzService::class.java),
            wz!!.onBind(Intent(app, WzService::class.java)))
        val helper = LocationHelper.getInstance()
        helper.service.options.traceUrl = server.traceUrl()
        val got = mutableListOf<Location>()
        gps(22.54, 114.06)
        helper.requestLocation(ILoactionCallback { got.add(it) }, "fence")
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("温馨提示", shadowOf(dialog).title)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        sdkIdle()
        wifiScan(*home)
        Backend.waitUntil { got.isNotEmpty() }
        assertEquals(22.54, got[0].latitude, 1e-6)
        helper.cancelRequest("fence")
        shadowOf(Looper.getMainLooper()).idle()
        sdkIdle()
        assertFalse(sdk.modeController.isRunning)
    }
}
