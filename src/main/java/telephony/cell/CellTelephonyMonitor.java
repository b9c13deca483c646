/*
 * Tracks the device's serving cell and signal through TelephonyManager and exposes them through
 * the TelephonyStatusMonitor calls that CellInfoUtils uses. One shared instance comes from
 * getInstance. Construction looks up the telephony service and registers SignalStateListener for
 * service-state and signal-strength events. The listener stores inService and signalStrength on
 * the monitor and, at most once a second, refreshes the cached cell fields through
 * updateCellLocation. getGsmNetwork and getCdmaNetwork refresh the same fields once they are 15
 * seconds old and package them with the stored signal. Network types are 0 for unknown, 1 for GSM
 * and 2 for CDMA; an emulator build always reports CDMA with fixed values.
 */
package telephony.cell;

import android.content.Context;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import com.tallano.location.toolkit.telephony.TelephonyStatusMonitor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import app.location.DebugLog;

public class CellTelephonyMonitor implements TelephonyStatusMonitor {
    /**
     * Singleton slot that getInstance fills on first use. A monitor built directly through the
     * constructor is a separate object.
     */
    public static CellTelephonyMonitor instance;
    public List callbacks = new LinkedList();
    public int cellId = 0; // cell tower id
    /**
     * Millisecond timestamp of the last updateCellLocation pass. The network getters compare it
     * against a 15-second window.
     */
    public long lastCellUpdateTime = 0;
    public int lac = 0;
    public int mcc = 0; // mobile country code
    public int mnc = 0; //  mobile network code
    public int baseStationId = 0; //cdma base station id
    /**
     * CDMA identifiers cached by updateCellLocation. A value of 0 means they were never filled,
     * and -1 means the last read found no CDMA location.
     */
    public int systemId = 0;
    public int networkId = 0;
    /**
     * Latest value stored by the listener: the CDMA dBm, the GSM signal reading, or -1 when the
     * network type is unknown.
     */
    public int signalStrength = 0;
    /**
     * Set when Build.PRODUCT is "google_sdk" or "sdk". When set, the location refresh is skipped
     * and fixed CDMA values are reported.
     */
    public boolean isEmulator = false;
    public TelephonyManager telephonyManager = null;
    public SignalStateListener stateListener = null;
    /**
     * Time of the last signal callback that was handled. Callbacks arriving within 1000 ms of it
     * are ignored.
     */
    public long lastSignalUpdateTime = 0;
    public boolean inService = false;


    /**
     * The listener is created before the try block, so it exists even if setup fails. Any
     * exception, including one from a null context, is swallowed and leaves telephonyManager null;
     * getNetworkType then reports 0 and updateCellLocation does nothing.
     */
    public CellTelephonyMonitor(Context context) {
        stateListener = new SignalStateListener(this);
        try {
            String product = Build.PRODUCT;
            if ("google_sdk".equals(product) || "sdk".equals(product)) {
                isEmulator = true;
            }
            initTelephony(context.getApplicationContext());
        } catch (Exception e) {
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one monitor. The context is used
     * only on that first call; later calls ignore it.
     */
    public static synchronized CellTelephonyMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new CellTelephonyMonitor(context);
        }
        return instance;
    }


    @Override
    public void clearState() {


    }

    /**
     * Reads the current cell location once and caches it. For GSM it stores the cell id, the LAC
     * and the MCC and MNC taken from the operator string; for CDMA it stores the base station,
     * system and network ids. It does nothing without a manager or on an emulator. The timestamp
     * is stamped even when the type is 0, so the next 15-second wait still applies.
     */
    public final void updateCellLocation() {
        if (telephonyManager != null && !isEmulator) {
            int networkType = getNetworkType();
            if (networkType == 1) {
                GsmCellLocation cellLocation = null;
                try {
                    cellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
                } catch (Exception e) {
                }

                if (cellLocation != null) {
                    this.cellId = cellLocation.getCid();
                    this.lac = cellLocation.getLac();
                    // The operator string is split after three characters; for example "12345"
                    // gives MCC 123 and MNC 45. If parsing fails, the previous MCC and MNC are
                    // kept.
                    String operator = telephonyManager.getNetworkOperator();
                    if (operator != null && operator.length() > 0) {
                        try {
                            mcc = Integer.parseInt(operator
                                    .substring(0, 3));
                            mnc = Integer.parseInt(operator
                                    .substring(3));
                        } catch (NumberFormatException e) {

                        }
                    }
                } else {
                    // -1 marks a failed read, distinct from the initial 0 values that
                    // getGsmNetwork treats as never filled. These -1 values pass that all-zero
                    // test.
                    this.cellId = -1;
                    this.lac = -1;
                    this.mcc = -1;
                    this.mnc = -1;
                }
            } else if (networkType == 2) {
                CdmaCellLocation cellLocation = (CdmaCellLocation) telephonyManager
                        .getCellLocation();
                if (cellLocation != null) {
                    this.baseStationId = cellLocation.getBaseStationId();
                    this.systemId = cellLocation.getSystemId();
                    this.networkId = cellLocation.getNetworkId();
                } else {
                    this.baseStationId = -1;
                    this.systemId = -1;
                    this.networkId = -1;
                }
            }
            lastCellUpdateTime = System.currentTimeMillis();
        }

    }

    /**
     * Runs only while telephonyManager is null: it fetches the service and registers the listener.
     * Once a manager is set, further calls do nothing.
     */
    public final void initTelephony(Context context) {
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            registerStateListener();
        }
    }

    /**
     * Returns the platform's visible cells with the first registered one moved to index 0; for
     * example [A, B(registered), C] becomes [B, A, C]. With no registered cell, the order is
     * unchanged. Returns null, after logging the stack trace, if the manager is missing or the
     * call throws.
     */
    @Override
    public List getAllCellInfo(Context ctx) {
        CellInfo returnObj = null;
        List<CellInfo> cellInfoList = null;
        try {
            if (telephonyManager == null) {
                initTelephony(ctx.getApplicationContext());
            }
            cellInfoList = telephonyManager.getAllCellInfo(); // 获取所有连接塔信息，即使（区分）注册的和连接的
        } catch (Exception e) {
            DebugLog.log("WzException", Log.getStackTraceString(e));
        }

        if (cellInfoList != null) {
            // move the registered cell to the front of the list
            Iterator<CellInfo> it = cellInfoList.iterator();
            while (it.hasNext()) {
                CellInfo v = it.next();
                if (v.isRegistered()) {
                    returnObj = v;
                    break;
                }
            }
            if (returnObj != null) {
                cellInfoList = new ArrayList<>(cellInfoList); // the list handed out need not be modifiable
                cellInfoList.remove(returnObj);
                cellInfoList.add(0, returnObj);
            }
            return cellInfoList;
        }
        return cellInfoList;
    }

    /**
     * Builds a CdmaNetwork from the cached ids plus the stored signal. It returns null when the
     * type is not CDMA or when all three ids are still 0. On an emulator it returns 2, 55, 5777
     * and -87 without touching telephony. For example, a last refresh at 100000 ms with the time
     * now at 110000 ms gives 10000 < 15000, so the cache is used as is.
     */
    @Override
    public CdmaNetwork getCdmaNetwork() {
        if (isEmulator) {
            CdmaNetwork network = new CdmaNetwork(2, 55, 5777, -87);
            return network;
        }
        if(getNetworkType() == 2){
            //if we have cached data, don't refresh it.
            if ((System.currentTimeMillis() - this.lastCellUpdateTime) >= 15 * 1000) {
                updateCellLocation();
            }
            if( this.systemId==0 && this.networkId==0 && this.baseStationId==0){
                return null;
            }
            // getInstance(null) fetches the shared monitor; if none exists yet, it builds one
            // whose setup fails inside the constructor's catch. The signal is copied from that
            // shared monitor, so on the singleton itself this simply rereads its own field.
            CellTelephonyMonitor monitor = getInstance(null);
            if (monitor != null) {
                signalStrength = monitor.getCellTowerSignalStrength();
            }
            CdmaNetwork info = new CdmaNetwork(this.systemId, this.networkId, this.baseStationId, this.signalStrength);
            return info;
        }
        return null;
    }

    @Override
    public int getCellTowerSignalStrength() {
        return this.signalStrength;

    }

    /**
     * Any exception, such as a missing manager or a refused permission, yields an empty string.
     */
    @Override
    public String getDeviceID() {
        String deviceID = "";
        try {
            deviceID = this.telephonyManager.getDeviceId();
        } catch (Exception e) {
            deviceID = "";
        }
        return deviceID;
    }

    /**
     * Same fallback as getDeviceID: any exception yields an empty string.
     */
    @Override
    public String getDeviceNumber() {
        String number = "";
        try {
            number = this.telephonyManager.getLine1Number();
        } catch (Exception e) {
            number = "";
        }
        return number;

    }

    /**
     * GSM counterpart of getCdmaNetwork, with the same 15-second refresh and signal copy. It
     * returns null unless the type is 1 and at least one of MCC, MNC, LAC or cell id is non-zero.
     */
    @Override
    public GsmNetwork getGsmNetwork() {
        if(getNetworkType() == 1){
            if ((System.currentTimeMillis() - this.lastCellUpdateTime) >= 15 * 1000) {
                updateCellLocation();
            }
            if(this.mcc==0 &&this.mnc==0 &&this.lac==0 &&this.cellId==0){
                return null;
            }
            CellTelephonyMonitor monitor = getInstance(null);
            if (monitor != null) {
                signalStrength = monitor.getCellTowerSignalStrength();
            }
            GsmNetwork info = new GsmNetwork(this.mcc, this.mnc, this.lac, this.cellId, this.signalStrength);
            return info;
        }
        return null;
    }

    /**
     * Asks the platform on every call and classifies by the legacy CellLocation class: 1 for
     * GsmCellLocation, 2 for CdmaCellLocation. It returns 0 when there is no manager, when the
     * call throws or returns null, or when the class is neither.
     */
    @Override
    public int getNetworkType() {
        int type = 0;
        if (isEmulator) {
            return 2;
        }
        if (telephonyManager != null) {
            CellLocation cellLoc = null;
            try {
                cellLoc = telephonyManager.getCellLocation();
            } catch (Exception e) {

            }
            if (cellLoc != null) {
                if (GsmCellLocation.class.isInstance(cellLoc) ) {
                    type = 1;
                } else if (CdmaCellLocation.class.isInstance(cellLoc)) {
                    type = 2;
                }
            }
        }
        return type;
    }

    /**
     * Returns the first entry that reports isRegistered, or null when none does or the query
     * fails. Unlike getAllCellInfo, it swallows exceptions without logging them.
     */
    @Override
    public CellInfo getRegisteredCellInfo(Context context) {
        CellInfo cellInfo = null; // 当前接入的基地站信息
        List<CellInfo> cellinfoList = null;
        try {
            if (this.telephonyManager == null) {
                initTelephony(context.getApplicationContext());
            }
            cellinfoList = telephonyManager.getAllCellInfo();
        } catch (Exception e) {

        }
        if (cellinfoList != null) {
            for (CellInfo info : cellinfoList) {
                if (info.isRegistered()) {
                    cellInfo = info;
                    break; // 取出当前注册网络的CellInfo
                }
            }

        }

        return cellInfo;
    }

    /**
     * Subscribes the listener to service-state and signal-strength events. It is skipped while
     * either the manager or the listener is missing.
     */
    public void registerStateListener(){
        if (this.telephonyManager != null && this.stateListener != null) {
            telephonyManager.listen(stateListener, PhoneStateListener.LISTEN_SERVICE_STATE| PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }
    }

    @Override
    public boolean isNetworkLocationAllowed() {
        return true;
    }

    /**
     * True for any call state other than idle, that is, ringing or off-hook.
     */
    @Override
    public boolean isOnCall() {
        return (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE);
    }

    @Override
    public void startListen() {
        registerStateListener();

    }

    /**
     * Unregisters the listener by passing LISTEN_NONE. Cached fields are kept, and startListen can
     * register the listener again.
     */
    @Override
    public synchronized void stop() {
        if (telephonyManager != null && this.stateListener != null) {
            telephonyManager.listen(this.stateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * Forwards telephony callbacks into its owner's fields through the static helpers below.
     */
    public static class SignalStateListener extends PhoneStateListener {

        public CellTelephonyMonitor owner = null;

        public SignalStateListener(CellTelephonyMonitor owner) {
            this.owner = owner;
        }

        @Override
        public void onServiceStateChanged(ServiceState state) {
            CellTelephonyMonitor.setInService(owner, (state.getState() == ServiceState.STATE_IN_SERVICE));
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            // Locks on the listener, so overlapping signal callbacks are processed one at a time.
            synchronized (this) {
                if (this.owner == null ) {
                    return;
                }
                try {
                    long currentTime = System.currentTimeMillis();
                    // Callbacks within 1000 ms of the last handled one are ignored. The timestamp
                    // is written before the refresh, so a refresh that throws still counts, and
                    // its exception is swallowed below.
                    if (currentTime - CellTelephonyMonitor.getLastSignalUpdateTime(this.owner) > 1000) {
                        CellTelephonyMonitor.setLastSignalUpdateTime(this.owner, currentTime);
                        // Refreshes the cached cell ids before choosing which signal reading to
                        // keep.
                        CellTelephonyMonitor.refreshSignalStrength(this.owner);
                        super.onSignalStrengthsChanged(signalStrength);
                        // getNetworkType is queried again here, so the stored value follows the
                        // current location class. An unknown type stores -1.
                        if (this.owner.getNetworkType() == 2) {
                            int dbm = signalStrength.getCdmaDbm();
                            CellTelephonyMonitor.setSignalStrength(this.owner, dbm);
                        } else if (this.owner.getNetworkType() == 1) {
                            int dbm = signalStrength.getGsmSignalStrength();
                            CellTelephonyMonitor.setSignalStrength(this.owner, dbm);
                        } else {
                            CellTelephonyMonitor.setSignalStrength(this.owner, -1);
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Static setters used by the listener; each one returns the value it stored.
     */
    public static boolean setInService(CellTelephonyMonitor monitor, boolean inService) {
        monitor.inService = inService;
        return inService;
    }

    public static int setSignalStrength(CellTelephonyMonitor monitor, int signalStrength) {
        monitor.signalStrength = signalStrength;
        return signalStrength;
    }

    public static long setLastSignalUpdateTime(CellTelephonyMonitor monitor, long lastSignalUpdateTime) {
        monitor.lastSignalUpdateTime = lastSignalUpdateTime;
        return lastSignalUpdateTime;
    }

    public static long getLastSignalUpdateTime(CellTelephonyMonitor monitor) {
        return monitor.lastSignalUpdateTime;
    }

    /**
     * Refreshes only the cached cell ids through updateCellLocation. The signal value itself is
     * stored separately by setSignalStrength.
     */
    public static void refreshSignalStrength(CellTelephonyMonitor monitor) {
        monitor.updateCellLocation();
    }

}
