package com.tallano.location.toolkit.control;

import android.content.Context;

import app.location.model.LocationConfig;

/**
 * Battery-saving motion control; in service mode 1, WifiController scans after the first only
 * while isActive returns true.
 */
public interface BatterySavingManager {
	
	public void init(Context ctx);
	public void stopProfile();
	public void startProfile(int wifiOrder, int cellOrder,LocationConfig profile);
	public double getSensorSpeed();
	public boolean isActive();
}
