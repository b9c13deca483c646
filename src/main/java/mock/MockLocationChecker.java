package mock;

import android.content.Context;
import android.location.Location;

/**
 * 模拟位置检测
 */
public abstract class MockLocationChecker {
    public static boolean isMock(Location location, Context context) {
        return location != null && location.isMock();
    }
}
