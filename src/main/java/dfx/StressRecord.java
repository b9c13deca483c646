package dfx;

/**
 * 压力数据记录，序列化为 JSON 后响应给应用层
 **/
public class StressRecord {
    /**
     * 时间戳。
     */
    public long timestamp;

    /**
     * 持续时间。
     */
    public long duration;

    /**
     * 类型。
     */
    public int type;

    /**
     * sqi 值。
     */
    public int sqi;

    /**
     * Setter for duration.
     *
     * @param duration duration value.
     */
    public void setDuration(long duration) {
        // Gson serializes these public fields by name, so renaming a field changes the JSON keys
        // the application layer receives.
        this.duration = duration;
    }

    /**
     * Setter for type.
     *
     * @param type type value.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Setter for sqi.
     *
     * @param sqi sqi value.
     */
    public void setSqi(int sqi) {
        this.sqi = sqi;
    }

    /**
     * Setter for timestamp.
     *
     * @param timestamp timestamp value.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
