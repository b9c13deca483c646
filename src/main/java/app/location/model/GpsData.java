/*
 * Plain container for one GPS reading: position, accuracy, speed, bearing, altitude, satellite
 * count, status and a bit set of flags.
 */
package app.location.model;

public class GpsData {
    public double latitude;      //纬度
    public double longitude;     //经度
    public float accuracy;      // 精度，单位米
    public float speed;         // 速度，单位米/秒
    public float bearing;       // 方向角，正北为0，顺时针到360
    public double altitude;      // 海拔高度，单位m
    public double altitudeAccuracy;  //精度
    public int satelliteCount;
    public int status;
    public int flags;
    public boolean mock = false;

    /**
     * True when any bit of `flag` is set in `flags`. For example, flags 0b0101 with flag 0b0110
     * gives true, and flag 0 always gives false.
     */
    public boolean hasFlag(int flag) {
        return (flag & flags) != 0;
    }
}
