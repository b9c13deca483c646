package app.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.location.model.TimeWindowSpec;

/**
 * 传感器数据采集：加速度、陀螺仪、磁场各为一个时间窗，值为三轴读数乘以精度后取整
 */
public final class SensorProfile implements SensorEventListener {
    public static final int PRECISION = 100;
    private static final SensorProfile INSTANCE = new SensorProfile();
    private static final int[] TYPES = {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE, Sensor.TYPE_MAGNETIC_FIELD};
    private static final String[] NAMES = {"accelerometer", "gyroscope", "magnetometer"};
    private SensorManager sensorManager;
    private int frequency;
    private volatile boolean collecting = false;
    private final Map<Integer, TimeWindowSpec> windows = new LinkedHashMap<>();

    public static SensorProfile getInstance() {
        return INSTANCE;
    }

    /** frequency：采样频率（Hz） */
    public void init(Context context, int frequency) {
        this.sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        this.frequency = frequency;
    }

    public void registerSensors() {
        for (int type : TYPES) {
            Sensor sensor = sensorManager.getDefaultSensor(type);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, 1000000 / Math.max(1, frequency));
            }
        }
    }

    public void unregisterSensors() {
        sensorManager.unregisterListener(this);
    }

    public void startCollecting() {
        collecting = true;
    }

    public void stopCollecting() {
        collecting = false;
    }

    public synchronized List getSensorDatas() {
        return new ArrayList<>(windows.values());
    }

    public synchronized void clear() {
        windows.clear();
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        if (!collecting) {
            return;
        }
        int type = event.sensor.getType();
        TimeWindowSpec w = windows.get(type);
        long now = System.currentTimeMillis();
        if (w == null) {
            w = new TimeWindowSpec();
            for (int i = 0; i < TYPES.length; i++) {
                if (TYPES[i] == type) {
                    w.name = NAMES[i];
                }
            }
            w.frequency = frequency;
            w.precision = PRECISION;
            w.startTime = now;
            w.values = new ArrayList();
            windows.put(type, w);
        }
        for (int i = 0; i < 3 && i < event.values.length; i++) {
            w.values.add(Math.round(event.values[i] * PRECISION));
        }
        w.endTime = now;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
