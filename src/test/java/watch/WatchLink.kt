package watch

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.core.app.JobIntentService
import app.device.cache.DeviceCache
import app.device.protocol.CallbackQueueRegistry
import app.device.protocol.DeviceDataManager
import app.device.protocol.DeviceStateHelper
import app.device.protocol.ServiceCallbackRegistry
import app.fitness.FitnessManager
import app.fitness.GeneralEventReportManager
import btsdk.BtSdkApi
import capability.DeviceCapability2
import com.altania.tdcommonfilemgr.TdCommonFileMgr
import com.altania.tdbtsdk.btdatatype.callback.IAddDeviceStateCallback
import com.altania.tdcommonmodel.application.BaseApplication
import com.altania.tdcommonmodel.datatypes.DeviceInfo
import com.altania.tdcommonmodel.datatypes.DeviceParameter
import com.altania.tddeviceconfigmgr.TdDeviceConfigManager
import com.altania.tddevicemgr.dmsmanager.TdDeviceMgr
import com.altania.tddeviceswitchmgr.TdDeviceSwitchManager
import devicepart.FrameHeader
import org.robolectric.Shadows.shadowOf
import protocol.ProtocolBuilder
import wear.response.WearServiceManager
import wear.tlv.WorkoutRecordManager
import music.MusicManager
import com.altania.tdlocationmgr.TdGpsLocationManager
import app.filter.P2pMsgMgr
import s7.TdCustomP2pMgr

/** The watch link for tests: a fresh hub each test, Bluetooth on, and the connection broadcasts heard. */
object WatchLink {
    val states = mutableListOf<DeviceInfo>()
    val listChanges = mutableListOf<Intent>()
    val addStates = mutableListOf<Int>()

    val context: Context get() = BaseApplication.getContext()
    val hub: TdDeviceMgr get() = TdDeviceMgr.getInstance(context)

    /** Forgets the singletons an earlier test built (they hold its context) and the watches it placed. */
    fun reset() {
        SimulatedWatch.IN_RANGE.clear()
        // a watch put in range: Android's Bluetooth learns its name once, as discovery does on a phone
        SimulatedWatch.placed = java.util.function.Consumer {
            shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(it.mac)).setName(it.name)
        }
        TdDeviceMgr.resetInstance()
        TdDeviceConfigManager.instance = null
        TdDeviceSwitchManager.instance = null
        FitnessManager.instance = null
        FitnessManager.heartRateRemindCallback = null
        FitnessManager.userInfoCallback = null
        FitnessManager.continueHeartRateCallback = null
        FitnessManager.heartRateZoneCallback = null
        FitnessManager.sleepCallback = null
        FitnessManager.bloodOxygenCallback = null
        FitnessManager.statusCallback = null
        FitnessManager.dataCallback = null
        FitnessManager.stepsCallback = null
        WorkoutRecordManager.instance = null
        com.altania.tdservicesmgr.remote.TdHeartRateManager.instance = null
        MusicManager.instance = null
        TdGpsLocationManager.instance = null
        P2pMsgMgr.instance = null
        TdCustomP2pMgr.instance = null
        TdCommonFileMgr.getInstance().destroy()
        GeneralEventReportManager.instance = null
        DeviceStateHelper.instance = null
        DeviceDataManager.instance = null
        FrameHeader.instance = null
        BtSdkApi.getInstance(null).release()
        DeviceCapability2.DEVICE_STATES.clear()
        TdDeviceMgr.usedDeviceStatus.clear()
        CallbackQueueRegistry.clearAll()
        ServiceCallbackRegistry.serviceCallbackMap.clear()
        watchface.album.WatchFaceDeviceManager.instance = null // registers itself for service 39 when built again
        watchface.album.WatchFaceAlbumManager::class.java.getDeclaredField("instance") // holds the face manager
            .apply { isAccessible = true }.set(null, null)
        ProtocolBuilder.supportedCommands.clear()
        WearServiceManager.deviceStateCallback = null
        WearServiceManager.wearPhoneService = null // a service bound by an earlier test is gone
        DeviceCache.currentCapability = null
        TdDeviceSwitchManager.btLostRemindCallback = null
        TdDeviceSwitchManager.hwHealthCallback = null
        TdDeviceSwitchManager.activityReminderCallback = null
        TdDeviceSwitchManager.spo2MeasureCallback = null
        TdDeviceSwitchManager.autoSpo2MeasureCallback = null
        // JobIntentService keeps each service's enqueuer (and the JobScheduler of the app it first saw)
        JobIntentService::class.java.getDeclaredField("sClassWorkEnqueuer").apply { isAccessible = true }
            .let { (it.get(null) as MutableMap<*, *>).clear() }
        states.clear()
        listChanges.clear()
        addStates.clear()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                intent.setExtrasClassLoader(DeviceInfo::class.java.classLoader)
                states.add(intent.getParcelableExtra("deviceinfo")!!)
            }
        }, IntentFilter("com.altania.bone.action.CONNECTION_STATE_CHANGED"), Context.RECEIVER_EXPORTED)
        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                listChanges.add(intent)
            }
        }, IntentFilter("com.altania.bone.action.DEVICE_LIST_CHANGED"), Context.RECEIVER_EXPORTED)
        bindPhoneService() // the app's phone service on this hub: it hands the watch's frames to the managers
    }

    /** Serves the phone service (WearService) to this app's binds, as the system would: the screens bind it themselves. */
    fun servePhoneService(): com.altania.tdservicesmgr.WearService {
        val app = context as android.app.Application
        val service = org.robolectric.Robolectric.buildService(com.altania.tdservicesmgr.WearService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            android.content.ComponentName(app, service.javaClass), service.onBind(Intent()))
        shadowOf(app.packageManager).setPackagesForUid(android.os.Process.myUid(), app.packageName)
        return service
    }

    /** Serves the phone service and binds it as an earlier screen has (the binding outlives the screens). */
    fun bindPhoneService() {
        servePhoneService()
        WearServiceManager.bindWearService(context)
        waitUntil { WearServiceManager.getBoundService() != null }
    }

    /** Confirms the latest dialog (titled [title]) of an unpairing screen: the hub forgets [watch] and the link drops. */
    fun confirmUnpair(title: String, watch: SimulatedWatch) {
        val confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestDialog() as android.app.AlertDialog
        org.junit.Assert.assertEquals(title, shadowOf(confirm).title)
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        org.junit.Assert.assertEquals(emptyList<Any>(), hub.usedDeviceList)
        org.junit.Assert.assertEquals(false, watch.connected)
    }

    /** Runs the main looper until [done] holds, at most 5 s. */
    fun waitUntil(done: () -> Boolean) = com.evrabex.health.Backend.waitUntil(done)

    /** Adds [watch] through the hub as the device-type screen asks for it, until it is connected. */
    fun add(watch: SimulatedWatch, btType: Int = 1, names: List<String> = listOf(watch.name)): DeviceInfo {
        val parameter = DeviceParameter().apply {
            bluetoothType = btType
            productType = watch.productType
            deviceName = ""
        }
        hub.addDevice(parameter, names, IAddDeviceStateCallback { addStates.add(it) }, null, null)
        waitUntil { states.any { it.deviceIdentify == watch.mac && it.deviceConnectState == 2 } }
        settle()
        return hub.getConnectedDeviceInfoByIdentify(watch.mac)
    }

    /** Lets the managers' own threads finish what the last broadcasts started. */
    fun settle() {
        repeat(5) {
            TdDeviceConfigManager.instance?.executor?.submit {}?.get()
            TdDeviceSwitchManager.instance?.executor?.submit {}?.get()
            saved()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Runs what the hub posted to its storage thread. */
    fun saved() {
        shadowOf(hub.saveThread.looper).idle()
    }
}
