package filter;

/**
 * 融合模型：Wi-Fi、基站两种信号模型和速度、方向两种运动模型
 */
public class FusionModel {
    public final SignalModel wifi;
    public final SignalModel cell;
    public final MotionModel velocity;
    public final MotionModel heading;
    public final double processNoise;
    public final double maxSpeed;

    public FusionModel(SignalModel wifi, SignalModel cell, MotionModel velocity, MotionModel heading,
            double processNoise, double maxSpeed) {
        this.wifi = wifi;
        this.cell = cell;
        this.velocity = velocity;
        this.heading = heading;
        this.processNoise = processNoise;
        this.maxSpeed = maxSpeed;
    }
}
