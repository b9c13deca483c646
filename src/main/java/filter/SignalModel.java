package filter;

/**
 * 信号定位源的误差模型：最大可信精度、典型精度、最小精度（米）
 */
public class SignalModel {
    public final double maxAccuracy;
    public final double typicalAccuracy;
    public final double minAccuracy;

    public SignalModel(double maxAccuracy, double typicalAccuracy, double minAccuracy) {
        this.maxAccuracy = maxAccuracy;
        this.typicalAccuracy = typicalAccuracy;
        this.minAccuracy = minAccuracy;
    }
}
