package app.locationcontrol;

import android.content.Context;

import app.location.DebugLog;
import app.location.RequestFactory;
import app.location.UrlBuilder;

import app.location.model.LocationConfig;
import app.location.model.TrackingRecord;

import app.sensor.SensorProfile;

import app.net.HttpRequest;

/**
 * 传感器数据收集控制类
 */

public class SensorCollector extends TimedLocationController {

    public Context context;
    public SensorProfile profileManager;
    public long lastCollectTime = 0;

    public SensorCollector(Context context, int profile) {
        this.context = context;
        profileManager = SensorProfile.getInstance();
        profileManager.init(context, profile);
    }

    @Override
    public void process() {
        if (profileManager != null) {
            TrackingRecord trackingRequest = RequestFactory.buildCachedRequest(this.callback, profileManager, "4.2.0");
            DebugLog.log("DATASET", "Sensor: " + trackingRequest.toJsonString());
            if (trackingRequest.sensorDatas != null && trackingRequest.sensorDatas.size() > 0
                    && trackingRequest.sensorDatas.get(0).values != null
                    && trackingRequest.sensorDatas.get(0).values.size() > 0) {
                new HttpRequest(profile.httpTimeout, callback.handler, "POST",
                        UrlBuilder.build(this.context, profile.traceUrl) + "?access_key="
                                + callback.accessKey,
                        trackingRequest.toJsonString(), false, null).execute();
            }
        }
    }

    @Override
    public void onTick() {
        if (isExpired()) {
            // 数据已经收集完成，马上就要结束了
            stop();
        }
    }

    public final boolean isExpired() {
        return System.currentTimeMillis() - lastCollectTime > profile.sensorMaxLength;
    }

    public final void collect() {
        profileManager.registerSensors();
        profileManager.startCollecting();
        lastCollectTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        stop();
    }

    @Override
    public void start(int type, int route, LocationConfig profile) {
        DebugLog.log("CONTROL_SERVICE", "startSensor: ");
        if (running) {
            return;
        }

        this.profile = profile == null ? new LocationConfig() : profile;

        collect();

        super.start(type, route, profile);

        running = true;
    }

    @Override
    public void stop() {
        DebugLog.log("CONTROL_SERVICE", "stopSensor: ");
        if (profileManager != null) {
            profileManager.unregisterSensors();
            profileManager.stopCollecting();
        }
        if (running) {
            process();
        }

        super.stop();

        running = false;
    }

}
