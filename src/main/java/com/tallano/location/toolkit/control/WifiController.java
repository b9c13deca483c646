/*
 * Timed controller that drives Wi-Fi scans. Each process tick requests a scan unless the last one
 * started less than scanInterval ago. Results come in through onWifiScanComplete and are stored
 * with their time, and getScanResults returns null once they are stale. The first result after
 * each start fires FirstScanCallback once. In serviceMode 1, scans after the first one run only
 * while the BatterySavingManager reports active. init2 must run before start because start and
 * scanning use the manager it creates.
 */
package com.tallano.location.toolkit.control;

import android.content.Context;

import com.tallano.location.toolkit.wifi.DefaultWifiManager;
import com.tallano.location.toolkit.wifi.WifiManager;
import com.tallano.location.toolkit.wifi.WifiScanListener;

import java.util.Vector;

import app.location.DebugLog;
import app.locationcontrol.SensorMotionController;
import app.locationcontrol.TimedLocationController;
import app.location.model.LocationConfig;

public class WifiController extends TimedLocationController implements WifiScanListener{

	public WifiManager wm;


	public Context ctx;
	
	public BatterySavingManager bsm;
	
	public boolean firstFlag = true;
	
	public FirstScanCallback fsc;
	
	/**
	 * Time of the last non-null result; 0 until one arrives.
	 */
	public volatile long wLastResultTime = 0;
	
	/**
	 * Time of the last scan attempt, used by isScanThrottled.
	 */
	public volatile long wLastStartTime = 0;
	
	/**
	 * start sets this to 40000; adjustInterval may raise it, but never below 40000.
	 */
	public volatile int scanInterval = 0;

	public volatile Vector mScanResult;
	
	public interface FirstScanCallback
	{
		public void onFirstScan();
		
	}

	/**
	 * Ignores -1 and 0 and raises anything under 40000. For example, 10000 becomes 40000 and 60000
	 * is kept. A later start resets the value to 40000.
	 */
	public synchronized void adjustInterval(int interval) {
		if(interval==-1||interval==0)
		{
			return;
		}
		// scans never run more often than every 40 seconds
		if(interval<40000)
		{
			interval=40000;
		}
		try {
			DebugLog.log("CONTROL_SERVICE", "[wifi]adjustInterval调整wifi扫描间隔："+interval);
			scanInterval=interval;
		} catch (Exception e) {
			DebugLog.log("WzException", e.toString());
		}
		
	}
	
	/**
	 * In serviceMode 1, after the first scan and with the manager inactive, no scan is requested.
	 * wLastStartTime is still updated, so the next attempt waits a full interval.
	 */
	public final void startWifiScan()
	{
		if(this.isScanThrottled())
		{
			return;
		}
		try {
		
			if(profile.serviceMode==1)
			{
				if(firstFlag)
				{
					wm.setWifiChangeListener(this);
					DebugLog.log("TAG_WIFISCAN", "[wifi]初始状态 开始扫描Wi-Fi 扫描："+wm.requestWifiScan());
				}
				else if(wm!=null&&bsm.isActive())
				{
					wm.setWifiChangeListener(this);
					DebugLog.log("TAG_WIFISCAN", "[wifi]活跃状态 开始扫描Wi-Fi 扫描："+wm.requestWifiScan());
				}
			}
			else
			{
				DebugLog.log("TAG_WIFISCAN", "[wifi]活跃状态 开始扫描Wi-Fi 扫描："+wm.requestWifiScan());
			}
			wLastStartTime=System.currentTimeMillis();
			
		
			
		} catch (Exception e) {
			DebugLog.log("WzException", e.toString());
		}
	}


	@Override
	public void onTick() {
		
		
	}
	
	// true while the last scan was started less than one scan interval ago
	public final boolean isScanThrottled()
	{
		long tooLong = System.currentTimeMillis() - wLastStartTime;
		if(tooLong>0 && tooLong< (scanInterval-0))
		{
			return true;
		}
		return false;
	}
	
	public void markResultReceived()
	{
		wLastResultTime=System.currentTimeMillis();
	}
	
	public String getConnectingWifiMacAddress() {
		return wm.getConnectingWifiMacAddress();
	}

	/**
	 * With a 40000 ms interval, results become stale after 56000 ms, and any result older than
	 * 60000 ms is stale. Before the first result the time is 0, so the current, still null, list
	 * is returned.
	 */
	public Vector getScanResults(){
		
		// results older than 1.4 scan intervals or 60 seconds count as stale
		if(wLastResultTime>0 && scanInterval>0 && (System.currentTimeMillis()-wLastResultTime > scanInterval*1.4)
				||
				wLastResultTime>0 && System.currentTimeMillis()-wLastResultTime>60000)	
		{
			DebugLog.log("TAG_WIFISCAN", "[wifi]结果超时 返回null");
			return null;
		}
		DebugLog.log("TAG_WIFISCAN", "[wifi]结果未超时");
		return mScanResult;
	}
	
	/**
	 * An existing manager is kept, so init2 never replaces one already set.
	 */
	public void init2(Context ctx,FirstScanCallback fsc)
	{
		
			this.fsc=fsc;
			this.ctx = ctx;
			this.bsm = SensorMotionController.getInstance();
			bsm.init(ctx);
		
			if(this.wm == null)
			{
				wm = new DefaultWifiManager(ctx);
			}
		
	}
	
	@Override
	public void onDestroy() {
		
			try {
				stop();
				if(wm!=null)
				{
					wm.cancelWifiScan();
					wm.deregister();
				}
			} catch (Exception e) {
				DebugLog.log("WzException", e.toString());
			}
	
	}

	@Override
	public void onWifiScanComplete(Vector wifis) {
		
		if(wifis!=null)
		{
			DebugLog.log("TAG_WIFISCAN", "[wifi]扫描结果:"+wifis.size());
			this.mScanResult = wifis;
			wLastResultTime = System.currentTimeMillis();
		}
		
		if(firstFlag && fsc!=null)
		{
			fsc.onFirstScan();
		}
		firstFlag = false;
	}

	@Override
	public void process() {
		if(!isRunning())
		{
			return;
		}
		startWifiScan();
	}

	/**
	 * firstFlag and the profile are reset even when already running, so the next result fires the
	 * callback again. scanInterval returns to 40000 on every real start.
	 */
	@Override
	public void start(int interval, int startTime,LocationConfig config) {
		
		firstFlag = true;
		try {
			
			this.profile=config;
			if(isRunning())
			{
				return;
			}
			super.start(interval, startTime,config);
		
			wm.register();
			wm.setWifiChangeListener(this);
			this.scanInterval=40000;
			DebugLog.log("CONTROL_SERVICE", "[wifi]开始Wi-Fi扫描计时器，当前扫描间隔："+scanInterval);
			running=true;
		} catch (Exception e) {
			DebugLog.log("WzException", e.toString());
		}
		
	}

	/**
	 * Only deregisters; the last results and timestamps stay available to getScanResults.
	 */
	@Override
	public void stop() {
		
		try {
			if(!isRunning())
			{
				return;
			}
			super.stop();
			
			wm.deregister();
			DebugLog.log("CONTROL_SERVICE", "[wifi]停止Wi-Fi扫描计时器");
		} catch (Exception e) {
			DebugLog.log("WzException", e.toString());
		}
		
	}
	
}
