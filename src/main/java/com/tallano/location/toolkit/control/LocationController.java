/*
 * Abstract timed controller that, on each tick, gathers a GNSS fix, a deduplicated Wi-Fi scan,
 * cell records and recent Bluetooth beacons into a LocationReport. If the privacy policy is
 * agreed, it passes that report to the subclass. requestLocation posts the report to the server,
 * parses the reply, runs it through a Kalman filter outside NORMAL_MODE, then stores it and queues
 * report URLs. The Wi-Fi controller, location provider, telephony monitor and indoor controller
 * are built here and started and stopped together with this timer. The has* flags are written by
 * collectLocationData and read by checkLocateMode, so collection must run first in each round.
 */
package com.tallano.location.toolkit.control;

import android.content.Context;
import android.location.Location;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tallano.location.toolkit.model.LocationMode;
import com.tallano.location.toolkit.telephony.TelephonyStatusMonitor;
import com.tallano.location.toolkit.wifi.WifiNetwork;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import filter.FusionModel;
import filter.KalmanFilter;
import filter.MotionModel;
import filter.SignalModel;

import gps.LocationProvider;

import http.HttpClient;
import http.HttpResponse;

import app.location.CacheManager;
import app.location.DebugLog;
import location.LocationFixBuilder;
import location.LocationIdStore;
import app.location.PrivacyPolicy;
import app.location.RequestFactory;
import app.location.UrlBuilder;
import app.location.WifiSignalComparator;

import app.locationcontrol.IndoorController;
import app.locationcontrol.LocationParser;
import app.locationcontrol.TimedLocationController;

import mock.MockLocationChecker;

import app.location.model.BluetoothScan;
import app.location.model.GpsData;
import app.location.model.LocationConfig;
import app.location.model.LocationReport;
import app.location.model.LocationReport2;
import app.location.model.TrackingRecord;

import telephony.cell.CellInfoUtils;
import telephony.cell.CellTelephonyMonitor;

/**
 * Implements FirstScanCallback so that the first Wi-Fi result after a start can restart this timer
 * through onFirstScan.
 */
public abstract class LocationController extends TimedLocationController implements WifiController.FirstScanCallback {

	public Context ctx;

	public WifiController wm;

	public LocationProvider  lp;

	public TelephonyStatusMonitor  tsm;

	/**
	 * The four has* flags are cleared and recomputed on every collectLocationData call, so they
	 * describe only the latest round.
	 */
	public boolean hasWifi = false;

	public boolean hasGnss = false;

	public boolean hasCellular = false;

	public boolean hasBlueTooth = false;// 是否扫描到蓝牙信号


	public volatile boolean isLocProcessing = false;

	/**
	 * Interval passed to start, reused by onFirstScan when it restarts the timer.
	 */
	public int locInterval = 0;

	/**
	 * Makes onFirstScan act once per start; stop clears it.
	 */
	public volatile boolean isFirstScan = false;

	public IndoorController im;

	/**
	 * Rebuilt on each collection with only the beacons seen in the last 3 seconds.
	 */
	public List beaconList = new ArrayList();

	/**
	 * The models and fusionFilter are built once in the constructor; stop and resetFilterOnGoodFix
	 * reset only the filter.
	 */
	public SignalModel wifiModel;

	public SignalModel cellModel;

	public MotionModel velocityModel;

	public MotionModel headingModel;

	public FusionModel fusionModel;

	public KalmanFilter fusionFilter;


	/**
	 * Reports error 1002 when the current mode has none of the sources it needs. For example,
	 * BATTERY_SAVING with no Wi-Fi and no cell reports it even if GNSS is present. Afterwards a
	 * locate-once profile stops the controller whether or not the error was reported.
	 */
	public final void checkLocateMode() {
		if ((profile.locationMode == LocationMode.HIGHT_ACCURACY && (!hasWifi && !hasCellular && !hasGnss))
				|| (profile.locationMode == LocationMode.BATTERY_SAVING && (!hasWifi && !hasCellular))
				|| (profile.locationMode == LocationMode.DEVICE_SENSORS && !hasGnss)
				|| (profile.locationMode == LocationMode.INDOORS_BE && !hasBlueTooth)) {
			CacheManager.getInstance().reportError(1002);
		}
		if(profile!= null && profile.isLocateOnce){
			stop();
		}
	}

	/**
	 * The Wi-Fi controller is initialised before use because wm.start needs the manager created in
	 * init2. The screen receiver keeps this default profile, with a 5000 ms interval, only if it
	 * holds no config yet. Wi-Fi scanning starts here at construction, not only in start.
	 */
	public LocationController(Context ctx, Looper looper) {
		this.ctx = ctx;
		this.wm = new WifiController();
		this.wm.init2(ctx, this);
		this.lp = (this.lp==null)?new LocationProvider(ctx.getApplicationContext(), looper):this.lp;
		this.tsm = (this.tsm==null)?CellTelephonyMonitor.getInstance(ctx.getApplicationContext()):this.tsm;
		this.profile=new LocationConfig();
		this.profile.interval=5000;

		ScreenStateReceiver.getInstance().register(ctx, profile);

		this.im = new IndoorController(ctx, profile);
		this.im.init(callback);
		wm.start(500, 0, profile);
		wifiModel = new SignalModel(500, 35, 8);
		cellModel = new SignalModel(50, 35, 4);

		velocityModel = new MotionModel(2,5, 600);

		headingModel = new MotionModel(0.1, 5, 600);

		fusionModel = new FusionModel(wifiModel, cellModel, velocityModel, headingModel, 0.3, 5);

		fusionFilter = new KalmanFilter(fusionModel, 500, 8);
		fusionFilter.setParams(500, 8, 0.3, 5);

	}


	/**
	 * Receives the deduplicated raw scan list and the collected report. It is called only when the
	 * privacy policy is agreed.
	 */
	public abstract void onLocationRequest(Vector wifiList,LocationReport report);

	/**
	 * Gets the parsed server result before any filtering. requestLocation ignores the returned
	 * boolean.
	 */
	public abstract boolean handleServerResult(LocationReport2 result);




	/**
	 * Keeps the first entry for each MAC and removes later ones in place through the iterator, so
	 * [A, B, A] becomes [A, B]. Every element must be a WifiNetwork or the cast throws.
	 */
	public final void removeDuplicateMacs(Vector list) {
		Set data = new HashSet();
		Iterator it = list.iterator();
		while (it.hasNext()) {
			WifiNetwork wi = (WifiNetwork) it.next();
			if (!data.add(wi.getMACAddress())) {
				it.remove();
			}
		}
	}

	/**
	 * Returns the same vector after editing it. A null list, which getScanResults returns for
	 * stale results, passes straight through.
	 */
	public final Vector dedupWifiList(Vector list) {
		if (list == null) {
			return null;
		}
		removeDuplicateMacs(list);
		return list;
	}

	/**
	 * Resets the filter first when the last stored fix came from Wi-Fi and the device fix is
	 * accurate. The result is then built from the server result and the device fix, and filtered.
	 * The output is accepted unless it carries flag 256 with a non-zero satellite count; otherwise
	 * null is returned and the caller reports 404.
	 */
	public final LocationReport2 filterLocation(LocationReport2 locationReport, Location loc) {
		resetFilterOnGoodFix();
		GpsData src = LocationFixBuilder.build(locationReport, loc);
		GpsData gpsData = fusionFilter.filter(src);
		if (gpsData != null && (!gpsData.hasFlag(256) || gpsData.satelliteCount == 0)) {

			locationReport.location.position.point.longitude = gpsData.longitude;
			locationReport.location.position.point.latitude = gpsData.latitude;
			locationReport.location.position.timestamp = (long) (gpsData.altitudeAccuracy * 1000);
			// Only a result whose source is "gnss" takes the filtered speed; heading and accuracy
			// are copied for every source.
			if ("gnss".equals(locationReport.location.position.source)) {
				locationReport.location.position.velocity = gpsData.speed;
			}

			locationReport.location.position.heading = gpsData.bearing;
			locationReport.location.position.accuracy = gpsData.accuracy;
		} else {

			locationReport = null;
		}

		return locationReport;
	}

	public void requestLocation(LocationReport bestLoc) {
		TrackingRecord r = RequestFactory.buildRequest(callback, bestLoc, "4.2.0");
		// serviceMode 0 or 2 posts to the trace URL from UrlBuilder; any other mode uses onHostOf
		// with a fixed scenarios path. The access key goes in the query string, and the request is
		// a POST with a 10000 ms timeout.
		HttpResponse response = HttpClient.send(WifiSignalComparator.buildUrl(((profile.serviceMode == 0 || profile.serviceMode == 2) ? UrlBuilder.getTraceUrl(ctx, profile.traceUrl) : UrlBuilder.onHostOf(profile.traceUrl, "https://api.locating.example/positioning/scenario/v1/scenarios")) + "?access_key=" + callback.accessKey, profile, callback), "POST", 10000, r.toJsonString(), false);
		// A non-200 status or an empty body reports the HTTP status code as the error.
		if (response.statusCode == 200 && !TextUtils.isEmpty(response.body)) {
			LocationReport2 opResult = LocationParser.parseLocation(response.body, profile, r);
			// The whole chain down to point must be present; otherwise error 404 is reported and
			// nothing is stored.
			if (opResult!=null && opResult.location!=null && opResult.location.position!=null && opResult.location.position.point!=null) {
				handleServerResult(opResult);
				// NORMAL_MODE stores the server position unfiltered.
				if (profile.locationMode != LocationMode.NORMAL_MODE) {
					Location loc = lp != null ? lp.getLocation() : null;
					opResult = filterLocation(opResult, loc);
				}
				if (opResult == null) {
					DebugLog.log("HTTP", "filter res is null");
					CacheManager.getInstance().reportError(404);
					return;
				}
				// The request id is stored only when the profile asks for a location id; otherwise
				// an empty string goes in its place.
				LocationIdStore.store(opResult.toJsonString(), profile.isNeedLocationid ? r.id : "", ctx, "com.tallano.location.appkey");
				CacheManager.getInstance().saveLocation(opResult);
				reportToUrls();
			} else {
				CacheManager.getInstance().reportError(404);
			}
		} else {
			CacheManager.getInstance().reportError(response.statusCode);
		}
	}

	/**
	 * True for HIGHT_ACCURACY, DEVICE_SENSORS and NORMAL_MODE; in these modes a GNSS fix may enter
	 * the report.
	 */
	public final boolean isGpsLocationMode() {
		return this.profile.locationMode == LocationMode.HIGHT_ACCURACY || this.profile.locationMode == LocationMode.DEVICE_SENSORS || this.profile.locationMode == LocationMode.NORMAL_MODE;

	}

	/**
	 * Wi-Fi is used in HIGHT_ACCURACY, NORMAL_MODE and BATTERY_SAVING, and only when the profile
	 * also allows Wi-Fi scanning.
	 */
	public final boolean allowsWifiScan() {
		return (this.profile.locationMode == LocationMode.HIGHT_ACCURACY || this.profile.locationMode == LocationMode.NORMAL_MODE || this.profile.locationMode == LocationMode.BATTERY_SAVING) && this.profile.allowWifiScan;
	}

	/**
	 * Cell data is used in the same three modes, with no extra profile switch.
	 */
	public final boolean allowsCellScan() {
		return this.profile.locationMode == LocationMode.BATTERY_SAVING || this.profile.locationMode == LocationMode.HIGHT_ACCURACY || this.profile.locationMode == LocationMode.NORMAL_MODE;
	}

	public final boolean isIndoorsMode() {
		return this.profile.locationMode == LocationMode.INDOORS_BE;
	}

	/**
	 * hasGnss is set for any fix, but the fix enters the report only in a GNSS mode with accuracy
	 * under 50 m. For example, a 60 m fix sets hasGnss yet adds no GNSS data. A mock fix reports
	 * error 1006 but is still used, with isMock set.
	 */
	public final LocationReport collectLocationData(Vector wifiScanResult) {
		hasWifi = false;
		hasGnss = false;
		hasCellular = false;
		hasBlueTooth = false;
		boolean isMock = false;

		if (lp != null && lp.getLocation() != null) {
			hasGnss = true;

			isMock = MockLocationChecker.isMock(lp.getLocation(), ctx);
			if (MockLocationChecker.isMock(lp.getLocation(), ctx)) {
				CacheManager.getInstance().reportError(1006);
			}
		}

		if (wifiScanResult != null && wifiScanResult.size() > 0) {
			hasWifi = true;
		}

		List gsmCells = CellInfoUtils.collectCellRecords(ctx, tsm);
		if (gsmCells != null && gsmCells.size() > 0) {
			hasCellular = true;

		}

		String connecting = this.wm != null ? this.wm.getConnectingWifiMacAddress() : "";
		Location gpsLoc = isGpsLocationMode() && lp != null && lp.getLocation() != null && lp.getLocation().getAccuracy() < 50 ? lp.getLocation() : null;
		// Sources excluded by the mode are passed as null while their has* flags stay true, so
		// checkLocateMode judges availability rather than use.
		Vector wifiList = allowsWifiScan() && hasWifi ? wifiScanResult : null;
		List cellList = allowsCellScan() && hasCellular ? gsmCells : null;
		LocationReport bestLoc = new LocationReport(gpsLoc, wifiList, cellList, this.profile.wifiListMaxCount, connecting, isMock);

		if (this.im != null) {
			Map blueToothsMap = this.im.getLocationMap();
			// hasBlueTooth is set for any non-empty map, even if every beacon in it turns out to
			// be stale.
			if (blueToothsMap != null && blueToothsMap.size() > 0) {
				Iterator it = blueToothsMap.values().iterator();
				hasBlueTooth = true;
				beaconList.clear();
				// beacons not seen within the last 3 seconds are dropped
				while (it.hasNext()) {
					BluetoothScan bts = (BluetoothScan) it.next();
					// A beacon 2500 ms old is kept; one 3000 ms old is removed from the map
					// through its values iterator.
					if ((System.currentTimeMillis() - bts.timeStamp) >= 3*1000) {
						it.remove();
					} else {
						beaconList.add(bts);
					}
				}
			}
		}

		// Beacons are attached to the report only in indoors mode.
		if (isIndoorsMode()) {
			bestLoc.bluetooths = beaconList;
		}

		DebugLog.log("CONTROL_SERVICE", "[定位]信息收集 gps:" + ((lp.getLocation() != null) ? (lp.getLocation().getLatitude() + "," + lp.getLocation().getLongitude()) : "null") + " wifi:" + ((wifiScanResult != null) ? wifiScanResult.size() : "null") + " cell:" + (gsmCells != null ? gsmCells.size() : "null") + " 蓝牙: " + (bestLoc.bluetooths != null ? bestLoc.bluetooths.size() : "null"));
		return bestLoc;
	}


	/**
	 * Queues the report URL only when UrlBuilder returns a non-empty one.
	 */
	public final void reportToUrls() {
		String reportUrl = UrlBuilder.getReportUrl(ctx, profile.reportUrls);
		if (!TextUtils.isEmpty(reportUrl)) {
			CacheManager.getInstance().saveReportUrl(callback, reportUrl);
		}
	}


	/**
	 * When the last stored position came from Wi-Fi and the device now has a fix under 50 m, the
	 * Kalman filter is reset. Filtering then starts again from the next input.
	 */
	public final void resetFilterOnGoodFix() {
		LocationReport2 opresult = CacheManager.getInstance().getLastLocation();
		if (opresult != null && opresult.location != null && opresult.location.position != null) {
			Location loc = lp != null ? lp.getLocation() : null;
			if (opresult.location.position.source.equals("wifi")
					&& loc != null && loc.getAccuracy() < 50) {
				DebugLog.log("CONTROL_SERVICE", "m_filter reset .....");
				fusionFilter.reset();
			}
		}
	}

	/**
	 * The Wi-Fi, indoor and telephony parts are destroyed or stopped first. stop then runs the
	 * guarded stops again if the timer is running, and the screen receiver is unregistered last.
	 */
	@Override
	public void onDestroy() {
		if (wm != null) {
			wm.onDestroy();
		}
		if (this.im != null) {
			this.im.onDestroy();
		}

		if (tsm != null) {
			tsm.stop();
		}
		stop();
		ScreenStateReceiver.getInstance().unregister(ctx);

	}

	/**
	 * When isWithin accepts locInterval against 2000 and Integer.MAX_VALUE, only the base timer is
	 * restarted, with start time 0 instead of the 5000 used by start. Calling super.stop leaves
	 * the sensors running and the filter state intact.
	 */
	@Override
	public void onFirstScan() {
		if (isFirstScan) {
			return;
		}
		DebugLog.log("CONTROL_SERVICE", "第一次扫描完成");
		isFirstScan = true;
		if (WifiSignalComparator.isWithin(this.locInterval, 2000, Integer.MAX_VALUE)) {
			super.stop();
			super.start(locInterval, 0, profile);
		}
	}

	/**
	 * Does nothing while stopped. A round with no usable source returns before any request.
	 * checkLocateMode runs even when the privacy policy is not agreed. Exceptions are logged and
	 * not rethrown.
	 */
	@Override
	public void process() {
		if (!isRunning()) {
			return;
		}
		try {
			Vector wifiScanResult = dedupWifiList(this.wm.getScanResults());
			LocationReport bestLoc = collectLocationData(wifiScanResult);
			if(bestLoc == null){
				return;
			}
			// A GNSS entry without a point counts as absent.
			if((bestLoc.wifis == null || bestLoc.wifis.size() == 0) &&(bestLoc.cellulars == null || bestLoc.cellulars.size() == 0) && (bestLoc.gnss == null || bestLoc.gnss.point == null) && (bestLoc.bluetooths == null || bestLoc.bluetooths.size() == 0)){
				return;
			}
			if (PrivacyPolicy.isAgreed(ctx)) {
				onLocationRequest(wifiScanResult, bestLoc);
			}

			checkLocateMode();
		} catch (Exception e) {
			DebugLog.log("WzException", Log.getStackTraceString(e));
		}

	}

	/**
	 * Ignored while running. The given config replaces the profile, but the screen receiver and
	 * indoor controller were built with the constructor's profile. An exception skips the
	 * remaining start steps and is only logged.
	 */
	@Override
	public void start(int interval, int startTime, LocationConfig config) {
		if(isRunning())
			return;
		try {

			this.locInterval = interval;
			this.profile = config;
			DebugLog.log("CONTROL_SERVICE", "[定位]开始业务处理计时器");
			super.start(locInterval, 5000, config);
			lp.start();
			tsm.startListen();
			wm.start(500, 0, config);
			im.start(500, 0, config);
			resetFilterOnGoodFix();
		} catch (Exception e) {
			DebugLog.log("WzException", Log.getStackTraceString(e));
		}
	}

	/**
	 * Each part is null-checked before stopping. The filter reset and cleared isFirstScan make the
	 * next start behave like a fresh one.
	 */
	@Override
	public void stop() {
		if (!isRunning()) {
			return;
		}
		try {
			super.stop();
			DebugLog.log("CONTROL_SERVICE", "[定位]停止业务处理计时器");
			if (lp != null) {
				lp.stop();
			}
			if (wm != null) {
				wm.stop();
			}
			if (tsm != null) {
				tsm.stop();
			}
			if (im != null) {
				im.stop();
			}
			if (fusionFilter != null) {
				fusionFilter.reset();
			}
			isFirstScan = false;
		} catch (Exception e) {
			DebugLog.log("WzException", Log.getStackTraceString(e));
		}

	}
}
