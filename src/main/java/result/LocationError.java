package result;

/**
 * 定位错误（WzLocationListener.onLocationError 的参数类型）
 */
public class LocationError {
}
