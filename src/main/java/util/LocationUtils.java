package util;

import android.content.Context;
import android.location.LocationManager;

import com.altania.tdcommonmodel.application.BaseApplication;

/**
 * Whether the phone has a location provider.
 */
public final class LocationUtils {
    private LocationUtils() {
    }

    public static boolean isGpsSupported() {
        return hasProvider(LocationManager.GPS_PROVIDER);
    }

    public static boolean isNetworkSupported() {
        return hasProvider(LocationManager.NETWORK_PROVIDER);
    }

    private static boolean hasProvider(String provider) {
        LocationManager manager = (LocationManager) BaseApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.getAllProviders().contains(provider);
    }
}
