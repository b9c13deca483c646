package app.locationcontrol;

import android.content.Context;
import android.os.Looper;

import com.tallano.location.toolkit.control.LocationController;

import java.util.Vector;

import app.location.model.LocationReport;
import app.location.model.LocationReport2;

/**
 * 定位模式（serviceMode 0）：每次都向定位服务请求
 */
public class HybridLocationController extends LocationController {

    public HybridLocationController(Context context, Looper looper) {
        super(context, looper);
    }

    @Override
    public void onLocationRequest(Vector wifiList, LocationReport report) {
        requestLocation(report);
    }

    @Override
    public boolean handleServerResult(LocationReport2 result) {
        return true;
    }
}
