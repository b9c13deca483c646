package filter;

/**
 * 运动量的过程噪声模型：每秒噪声、最大变化率、最长预测时间（秒）
 */
public class MotionModel {
    public final double noisePerSecond;
    public final double maxRate;
    public final double maxPredictSeconds;

    public MotionModel(double noisePerSecond, double maxRate, double maxPredictSeconds) {
        this.noisePerSecond = noisePerSecond;
        this.maxRate = maxRate;
        this.maxPredictSeconds = maxPredictSeconds;
    }
}
