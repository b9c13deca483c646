/*
 * Static registry that maps service ids to response callbacks and also holds one base callback.
 * Registering an id that is already present logs an error, then replaces the old callback. A
 * lookup of an unknown id returns null, and all map access is serialised on LOCK.
 */
package app.device.protocol;

import com.altania.tdbasemgr.IBaseResponseCallback;

import log.Logger;

import java.util.HashMap;
import java.util.Map;

public abstract class ServiceCallbackRegistry {

    public static Map serviceCallbackMap = new HashMap( 16 );

    public static final Object LOCK = new Object();

    /**
     * getBaseCallback reads this field without LOCK. It stays null until assigned directly,
     * because this class has no method that sets it.
     */
    public static IBaseResponseCallback baseCallback = null;

    public static IBaseResponseCallback getBaseCallback() {

        return baseCallback;
    }

    public static void registerServiceCallback( int serviceId, IBaseResponseCallback callback ) {

        Logger.info( "ServiceCallback", "Enter registerBaseResponseCallback method. serviceId=" + serviceId );
        synchronized ( LOCK ) {
            if ( serviceCallbackMap.get( serviceId ) != null ) {
                Logger.error( "ServiceCallback", "mServiceCallbackMap.get(serviceId) != null" );
                serviceCallbackMap.remove( Integer.valueOf( serviceId ) );
            }

            serviceCallbackMap.put( serviceId, callback );
        }
    }

    public static IBaseResponseCallback getServiceCallback( int serviceId ) {

        Logger.info( "ServiceCallback", "Enter getServiceCallback method. moduleId=" + serviceId );
        synchronized ( LOCK ) {
            if ( serviceCallbackMap.containsKey( serviceId ) ) {
                return (IBaseResponseCallback) serviceCallbackMap.get( serviceId );
            }
            return null;
        }
    }
}
