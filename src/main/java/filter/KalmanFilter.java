package filter;

import app.location.model.GpsData;

/**
 * 位置的卡尔曼滤波：状态为经纬度，方差随时间按最大速度增长，按观测精度修正。
 * 精度差于maxAccuracy的观测被丢弃（返回null）。
 */
public class KalmanFilter {
    public final FusionModel model;
    private double maxAccuracy;
    private double minAccuracy;
    private double processNoise;
    private double maxSpeed;
    private double latitude;
    private double longitude;
    private double variance = -1;
    private double lastSeconds;

    public KalmanFilter(FusionModel model, double maxAccuracy, double minAccuracy) {
        this.model = model;
        setParams(maxAccuracy, minAccuracy, model.processNoise, model.maxSpeed);
    }

    public void setParams(double maxAccuracy, double minAccuracy, double processNoise, double maxSpeed) {
        this.maxAccuracy = maxAccuracy;
        this.minAccuracy = minAccuracy;
        this.processNoise = processNoise;
        this.maxSpeed = maxSpeed;
    }

    public void reset() {
        variance = -1;
    }

    /** src.altitudeAccuracy 带的是观测时间（秒） */
    public GpsData filter(GpsData src) {
        if (src == null || src.accuracy > maxAccuracy) {
            return null;
        }
        double acc = Math.max(src.accuracy, minAccuracy);
        double seconds = src.altitudeAccuracy;
        if (variance < 0) {
            latitude = src.latitude;
            longitude = src.longitude;
            variance = acc * acc;
        } else {
            double dt = Math.max(0, seconds - lastSeconds);
            double drift = maxSpeed * dt + processNoise;
            variance += drift * drift;
            double gain = variance / (variance + acc * acc);
            latitude += gain * (src.latitude - latitude);
            longitude += gain * (src.longitude - longitude);
            variance *= 1 - gain;
        }
        lastSeconds = seconds;
        GpsData out = new GpsData();
        out.latitude = latitude;
        out.longitude = longitude;
        out.accuracy = (float) Math.sqrt(variance);
        out.speed = src.speed;
        out.bearing = src.bearing;
        out.altitude = src.altitude;
        out.altitudeAccuracy = seconds;
        out.satelliteCount = src.satelliteCount;
        out.flags = src.flags;
        return out;
    }
}
