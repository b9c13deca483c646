/*
 * Hands out one shared helper that forwards location requests and cancellations, keyed by a
 * caller-chosen tag, to a LocationService obtained for the application context. Each forwarding
 * call first re-obtains the service if the public field is null.
 */
package location;

import com.altania.tdcommonmodel.application.BaseApplication;
import com.altania.tdlocationmgr.model.ILoactionCallback;

import locationservice.LocationService;

public class LocationHelper {
    public static LocationHelper instance = null;

    public LocationService service = null;

    public static final Object lock = new Object();

    public LocationHelper(){
        service = LocationService.getInstance(BaseApplication.getContext());
    }

    public static LocationHelper getInstance() {
        synchronized (lock){
            if (instance == null) {
                instance = new LocationHelper();
            } else {
                // The first call only constructs the helper; each later call also runs refresh on
                // the existing service, all while holding lock.
                instance.service.refresh();
            }

            return instance;
        }
    }

    public void requestLocation(ILoactionCallback callback, String tag) {
        ensureService();
        service.requestLocation(callback, tag);
    }

    public final void ensureService(){
        if (service == null) {
            service = LocationService.getInstance(BaseApplication.getContext());
        }
    }

    public void cancelRequest(String tag) {
        ensureService();
        service.cancelRequest(tag);
    }
}
