package com.tallano.location.toolkit.control;

import app.location.model.DeviceParams;
import app.location.model.LocationConfig;

public interface Controller {

	/**
	 * ScreenStateReceiver calls this on screen on, passing the holder's state as interval and its
	 * order as startTime.
	 */
	public void start(int interval,int startTime,LocationConfig config);
	
	public void stop();
	
	public boolean isRunning();
	
	public void process();
	
	public void init(DeviceParams config);
	
	public void onDestroy();
}
