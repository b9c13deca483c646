package app.locationcontrol;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

import app.location.DebugLog;

import app.location.model.LocationConfig;

public class ShakeDetector extends TimedLocationController implements SensorEventListener {

    public static final ShakeDetector INSTANCE = new ShakeDetector();
    public SensorManager sensorManager;
    public long lastSensorTime;
    public List<Float> accelValues = new ArrayList<>();
    public int maxSamples = 500;
    public volatile boolean shaking = false;
    public List<Float> orientations;
    public float[] gravity = new float[3];
    public float[] geomagnetic = new float[3];

    public static ShakeDetector getInstance() {
        return INSTANCE;
    }

    public boolean isShaking() {
        return shaking;
    }

    public void clearBuffers(){
        orientations.clear();
        accelValues.clear();
    }

    @Override
    public void onTick() {
    }

    public void startSensor(int type, int route, LocationConfig playerProfile) {
        if (playerProfile == null || !playerProfile.isUsingSensor) {
            return;
        }
        try {
            profile = playerProfile;
            // 传感器使用标识
            if (playerProfile.isUsingSensor) {
                // 注册加速度传感器
                sensorManager.registerListener(this,
                        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                        SensorManager.SENSOR_DELAY_GAME);
                // 注册磁场传感器
                sensorManager.registerListener(this,
                        sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                        SensorManager.SENSOR_DELAY_GAME);
                lastSensorTime = System.currentTimeMillis();
            }
        } catch (Exception e) {
            DebugLog.log("WzException", e.toString());
        }
        super.start(1000, 0, profile);
    }

    public void stopSensor() {
        if (profile != null && profile.isUsingSensor) {
            if (profile.isUsingSensor) {
                try {
                    unregisterSensors();
                    DebugLog.log("TAG_SENSOR", "[sensor]stop Sensor");
                    lastSensorTime = System.currentTimeMillis();
                } catch (Exception e) {
                    DebugLog.log("WzException", e.toString());
                }
            }
            super.stop();
        }
    }

    public void unregisterSensors() {
        // 注销所有传感器监听
        if (sensorManager != null) {

            try {
                sensorManager.unregisterListener(this);
            } catch (Exception e) {
            }

        }
    }

    public void init(Context context) {
        if (sensorManager == null) {
            sensorManager = (SensorManager) context
                    .getSystemService(Context.SENSOR_SERVICE);
        }
        orientations = new ArrayList<>();
        super.init(this.callback);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            gravity = event.values.clone();
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values.clone();
        }
        float[] R = new float[9];
        float[] I = new float[3];
        SensorManager.getRotationMatrix(R, null, gravity, geomagnetic);
        SensorManager.getOrientation(R, I);
        //00 是以地图基准的y 的旋转角度; 01是以地图基准的x 的旋转; 02是以水平方向x y 的旋转
        Float azimuth = -(float) Math.toDegrees(I[0]);
        accelValues.add(gravity[1]);
        orientations.add(azimuth);
    }

    @Override
    public void process() {
        if (orientations != null) {
            if (orientations.size() <= 2) {
                return;
            }
            float sum = 0f;
            int count = orientations.size() - 2;
            for (int i = 2; i < orientations.size(); i++) {
                sum += orientations.get(i);
            }
            float avg = sum / count;
            double sq_sum = 0;
            for (int i = 2; i < orientations.size(); i++) {
                sq_sum += Math.pow(orientations.get(i) - avg, 2d);
            }
            // 偏离平均角度值，
            double var = Math.sqrt(Math.abs(sq_sum) / count);
            sum = 0.0f;
            for (int i = 0; i < accelValues.size(); i++) {
                sum += accelValues.get(i);
            }
            float gavg = sum /accelValues.size();
            // 加速度均值较大时使用更高的方差阈值
            if (accelValues.size() > 0 && gavg > 9) {
                shaking = var > 3 ? true : false;
            }else{
                shaking = var > 1.5 ? true : false;
            }
            clearBuffers();
        }
    }
}
