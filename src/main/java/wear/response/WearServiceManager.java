/*
 * Binds the app to the wear phone service and keeps the resulting proxy and callbacks in static
 * fields shared by all callers. bindWearService starts an auto-create bind unless a proxy is
 * already held. onServiceConnected resolves and stores the proxy, notifies the bind callback,
 * broadcasts success and registers the stored device-state callback. onServiceDisconnected reports
 * state 4 to the add-device callback and clears the proxy, so the next bind call binds again.
 */
package wear.response;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.altania.callback.BindWearServiceCallback;
import com.altania.tdcommonmodel.application.BaseApplication;
import com.altania.tdcommonservice.IServiceBinder;
import com.altania.tdservicesmgr.IAddDeviceStateAIDLCallback;
import com.altania.tdservicesmgr.IDeviceStateAIDLCallback;
import com.altania.tdservicesmgr.IWearPhoneServiceAIDL;
import com.altania.tdservicesmgr.WearService;

import app.errorcode.Permissions;
import device.DeviceUtils;
import log.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Binds to the wear phone service and keeps its callbacks.
 */
public abstract class WearServiceManager {
    private static final String TAG = "WearServiceManager";

    /**
     * callback.
     */
    public static BindWearServiceCallback bindCallback;
    /**
     * Set only through setWearPhoneService. getBoundService and getWearPhoneService both return
     * this field, and null means unbound.
     */
    public static IWearPhoneServiceAIDL wearPhoneService;
    public static IDeviceStateAIDLCallback deviceStateCallback;
    public static IAddDeviceStateAIDLCallback addDeviceStateCallback;
    /**
     * thread pool
     */
    public static ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * service connection for wear.
     */
    public static ServiceConnection connection = new ServiceConnection() {
        /**
         * bind count
         */
        public int bindCount = 0;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.info(TAG, "ServiceConnection callback");
            IServiceBinder mServiceBinder = IServiceBinder.Stub.asInterface(service);
            try {
                // Counts only connections that arrive while no proxy is held, so a repeated
                // callback after a successful bind does not increase it.
                if (getBoundService() == null) {
                    bindCount++;
                    Logger.info(TAG, "bind phoneservice times count = " + bindCount);
                }
                String packageName = BaseApplication.getContext().getPackageName();
                Logger.info(TAG, "onServiceConnected packageName:" + packageName);
                // Asks the generic binder for the service bound to this package, with flag 0, then
                // wraps the returned binder as IWearPhoneServiceAIDL.
                IBinder serviceBinder = mServiceBinder.getServiceBinder(packageName, 0);
                // The proxy is stored before the callback, broadcast and registration below, which
                // all read it through the static getters.
                handlePhoneService(IWearPhoneServiceAIDL.WearPhoneServiceStub.asInterface(serviceBinder));
                if (getBindCallback() != null) {
                    getBindCallback().onBind();
                }
                Intent in = new Intent("com.altania.bone.action.PHONE_SERVICE_BIND_SUCCESS");
                // Receivers must hold Permissions.localPermissionAlias.
                BaseApplication.getContext().sendBroadcast(in, Permissions.localPermissionAlias);
                if (getWearPhoneService() != null) {
                    try {
                        // Registers whatever callback registerDeviceStateCallback stored earlier,
                        // so a callback registered before binding reaches the new service here.
                        getWearPhoneService().registerDeviceStateCallBack(getDeviceStateCallback());
                    } catch (RemoteException e) {
                        Logger.error(TAG, "remote exception:" + e.getMessage());
                    }
                }
            } catch (RemoteException e) {
                Logger.error(TAG, "system remote exception:" + e.getMessage());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.info(TAG, "remote onServiceDisconnected");
            if (getAddDeviceStateCallback() != null) {
                try {
                    // Listeners for added devices learn of the disconnect through state code 4
                    // before the proxy is cleared.
                    getAddDeviceStateCallback().onAddDeviceState(4);
                } catch (RemoteException e) {
                    Logger.error(TAG, "remote exception:" + e.getMessage());
                }
            }
            handlePhoneService(null);
        }
    };

    public static void handlePhoneService(IWearPhoneServiceAIDL wearPhoneService) {
        setWearPhoneService(wearPhoneService);
    }

    /**
     * get the value
     *
     * @return bindCallback
     */
    public static BindWearServiceCallback getBindCallback() {
        return bindCallback;
    }

    public static IWearPhoneServiceAIDL getWearPhoneService() {
        return wearPhoneService;
    }

    public static IDeviceStateAIDLCallback getDeviceStateCallback() {
        return deviceStateCallback;
    }

    public static IAddDeviceStateAIDLCallback getAddDeviceStateCallback() {
        return addDeviceStateCallback;
    }

    public static void bindWearService(final Context context) {
        if (context == null) {
            return;
        }
        // A held proxy means the service is already bound, and returning here avoids a second bind
        // with the same connection.
        if (getBoundService() != null) {
            return;
        }

        Logger.info(TAG, "bindService result is mConnection:" + connection);
        final Intent startIntent = new Intent(context, WearService.class);

        // Binds with the application context rather than the caller's context. The result only
        // says whether the bind was started; the proxy arrives later in onServiceConnected.
        boolean result = context.getApplicationContext().bindService(startIntent,
                connection,
                Context.BIND_AUTO_CREATE);
        Logger.info(TAG, "bindService result is " + result);
    }

    /**
     * Binds the wear service and keeps the callback that is told when the service is bound.
     */
    public static void bindWearServiceWithCallback(Context context, BindWearServiceCallback callBack) {
        // Starts the bind first and stores the callback afterwards, relying on the proxy being
        // delivered later through onServiceConnected. If a proxy is already held, bindWearService
        // returns early and onBind is not called for this callback. A null callBack keeps the
        // previous one.
        bindWearService(context);
        if (callBack != null) {
            bindCallback = callBack;
        }
    }

    /**
     * @return the bound phone service, or null
     */
    public static IWearPhoneServiceAIDL getBoundService() {
        return wearPhoneService;
    }

    /**
     * bind device service
     */
    public static void bindIfDeviceConnected(final Context context) {
        // Runs the connection check on the single-thread executor, off the caller's thread, so
        // queued checks run one at a time in submission order.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (DeviceUtils.isDeviceConnected(context)) {
                    bindWearService(context);
                } else {
                    Logger.warn(TAG, "no device, do nothing");
                }
            }
        });
    }

    public static void registerDeviceStateCallback(IDeviceStateAIDLCallback callback) {
        if (callback == null) {
            Logger.error(TAG, "callback is null");
            return;
        }
        // Stored first so that onServiceConnected can register it on a later bind. If a proxy is
        // already held, it is also registered immediately.
        deviceStateCallback = callback;
        if (wearPhoneService != null) {
            try {
                wearPhoneService.registerDeviceStateCallBack(callback);
            } catch (RemoteException e) {
                Logger.error(TAG, "RemoteException = " + e.getMessage());
            }
        }
    }

    public static void setWearPhoneService(IWearPhoneServiceAIDL wearPhoneService) {
        WearServiceManager.wearPhoneService = wearPhoneService;
    }
}
