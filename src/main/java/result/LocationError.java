package result;

/**
 * 定位错误：HTTP状态或SDK错误码
 */
public class LocationError {
    public final int code;

    public LocationError(int code) {
        this.code = code;
    }
}
