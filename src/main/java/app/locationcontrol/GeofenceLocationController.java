package app.locationcontrol;

import android.content.Context;
import android.os.Looper;

/**
 * 地理围栏模式（serviceMode 2）：按定位模式请求位置
 */
public class GeofenceLocationController extends HybridLocationController {

    public GeofenceLocationController(Context context, Looper looper) {
        super(context, looper);
    }
}
