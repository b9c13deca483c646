package app.locationcontrol;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.tallano.location.toolkit.control.BatterySavingManager;

import app.location.model.LocationConfig;

/**
 * 省电管理：加速度偏离重力超过 MOTION_THRESHOLD 视为在动，此后 ACTIVE_MS 内为活跃状态
 */
public final class SensorMotionController implements BatterySavingManager, SensorEventListener {
    public static final float MOTION_THRESHOLD = 1.0F;
    public static final long ACTIVE_MS = 60 * 1000;
    private static final SensorMotionController INSTANCE = new SensorMotionController();
    private SensorManager sensorManager;
    private volatile long lastMotionTime = 0;
    private volatile double speed = 0;

    public static SensorMotionController getInstance() {
        return INSTANCE;
    }

    @Override
    public void init(Context ctx) {
        sensorManager = (SensorManager) ctx.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    public void startProfile(int wifiOrder, int cellOrder, LocationConfig profile) {
        if (sensorManager != null) {
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void stopProfile() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public double getSensorSpeed() {
        return speed;
    }

    @Override
    public boolean isActive() {
        return lastMotionTime != 0 && System.currentTimeMillis() - lastMotionTime < ACTIVE_MS;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] v = event.values;
        double motion = Math.abs(Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]) - SensorManager.GRAVITY_EARTH);
        speed = motion;
        if (motion > MOTION_THRESHOLD) {
            lastMotionTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
