/*
 * Receives frames from the device service through an AIDL callback stub and routes them to
 * response callbacks. Every non-empty frame first goes to the base callback from
 * ServiceCallbackRegistry. A frame whose first byte is not 1 then goes to the callback registered
 * for that byte, while first byte 1 goes to handleResult, which picks the command from byte 1.
 * Command 2 replies are decoded against the oldest int[] in the static serviceAbilityList. The
 * result, or else the raw frame, goes to the oldest callback queued in CallbackQueueRegistry for
 * that command, which is then removed. ABILITY_LOCK guards the ability list, and CALLBACK_LOCK
 * guards the callback lookups.
 */
package app.device.protocol;

import android.content.Context;

import com.altania.tdbasemgr.IBaseResponseCallback;
import com.altania.tdcommonmodel.application.BaseApplication;
import com.altania.tdcommonmodel.datatypes.DeviceInfo;
import com.altania.tddeviceconfigmgr.TdDeviceConfigManager;
import com.altania.tdservicesmgr.IDeviceStateAIDLCallback;

import log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceStateHelper {

    public static DeviceStateHelper instance;

    public static final Object INSTANCE_LOCK = new Object();

    public static final Object CALLBACK_LOCK = new Object();

    public Context context;

    public TdDeviceConfigManager configManager;

    public static final Object ABILITY_LOCK = new Object();

    /**
     * FIFO of int[] tag lists, one per outstanding command-2 reply; element i of an array names
     * the ability reported by payload byte i.
     */
    public static List serviceAbilityList = new ArrayList( 16 );

    public IDeviceStateAIDLCallback.Stub aidlCallback = new StateCallback();

    public DeviceStateHelper( Context context, TdDeviceConfigManager configManager ) {

        this.context = context;
        this.configManager = configManager;
    }

    /**
     * Lazily builds the single instance; the config manager passed on the first call is kept, and
     * later arguments are ignored.
     */
    public static DeviceStateHelper getInstance( TdDeviceConfigManager configManager ) {

        synchronized ( INSTANCE_LOCK ) {
            if ( instance == null ) {
                Context context = BaseApplication.getContext();
                instance = new DeviceStateHelper( context, configManager );
            }
        }
        return instance;
    }

    /**
     * Stub to register with the device service so that frames reach StateCallback.
     */
    public IDeviceStateAIDLCallback.Stub getAidlCallback() {

        return aidlCallback;
    }

    public final void handleResult( String deviceId, int type, byte[] data ) {

        Object obj;
        if ( data.length < 2 ) {
            Logger.warn( "TdDeviceStateHelper", "handleResult data too short" );
            return;
        }
        Logger.debug( "TdDeviceStateHelper",
                "handleResult commandType is " + data[1] + " id " + deviceId );
        // Commands 2 and 3 go through capability decoding, but only 2 yields an object. Command 3
        // and unknown commands therefore reach sendCallback with null, and the raw frame is
        // delivered.
        switch ( data[1] ) {
            case 0x02:
            case 0x03:
                obj = handleCapabilityResult( data[1], data );
                break;
            default:
                obj = null;
                break;
        }
        sendCallback( obj, deviceId, data );
    }

    public final Object handleCapabilityResult( int type, byte[] data ) {

        Logger.info( "TdDeviceStateHelper", "handlerCapabilityResult() in type " + type );
        Object object;
        switch ( type ) {
            case 0x02:
                object = handleServiceAbility( data );
                break;
            default:
                Logger.warn( "TdDeviceStateHelper", "handlerCapabilityResult default type= " + type );
                object = null;
                break;
        }
        return object;
    }

    public final Object handleServiceAbility( byte[] data ) {

        Logger.info( "TdDeviceStateHelper", "handleServiceAbility() in" );
        byte[] payload;
        // The payload starts after a four-byte header; a frame of four bytes or fewer gives an
        // empty payload and hence an empty map.
        payload = new byte[Math.max( data.length - 4, 0 )];
        if ( payload.length > 0 ) {
            System.arraycopy( data, 4, payload, 0, payload.length );
        }
        boolean flag = false;
        Map strHashMap = new HashMap( 16 );
        int index = 0;

        Object syncWord = ABILITY_LOCK;
        int[] array = null;
        synchronized ( syncWord ) {
            if ( serviceAbilityList.size() != 0 ) {
                array = (int[]) serviceAbilityList.get( index );
            }
        }

        // Pairs payload byte i with array[i] up to the shorter length, mapping nonzero to true.
        // With array {5, 7} and payload bytes 01 00 the map is {5=true, 7=false}. With no queued
        // array the map stays empty, never null.
        if ( array != null ) {
            for ( int i = 0; i < payload.length && i < array.length; ++i ) {
                if ( payload[i] != 0 ) {
                    flag = true;
                } else {
                    flag = false;
                }
                strHashMap.put( array[i], flag );
            }
        }

        // Drops the consumed array so the next reply uses the next one; this happens even when the
        // payload was empty.
        synchronized ( ABILITY_LOCK ) {
            if ( serviceAbilityList.size() != 0 ) {
                serviceAbilityList.remove( 0 );
            }
        }
        return strHashMap;
    }

    public final void sendCallback( Object obj, String deviceId, byte[] data ) {

        Logger.info( "TdDeviceStateHelper", "sendCallback in " );
        synchronized ( CALLBACK_LOCK ) {
            // Queue of pending callbacks keyed by the command byte; with no queue the result is
            // discarded.
            List strArrayBlockingQueue = CallbackQueueRegistry.getCallbackList( data[1] );
            if ( strArrayBlockingQueue == null ) {
                return;
            }
            // Only the head callback is answered and removed, so replies are matched to requests
            // in arrival order.
            if ( obj != null && strArrayBlockingQueue.size() != 0 ) {
                ( (IBaseResponseCallback) strArrayBlockingQueue.get( 0 ) ).onResponse( 0, obj );
                strArrayBlockingQueue.remove( 0 );
            } else if ( strArrayBlockingQueue.size() != 0 ) {
                ( (IBaseResponseCallback) strArrayBlockingQueue.get( 0 ) ).onResponse( 0, data );
                strArrayBlockingQueue.remove( 0 );
            }
        }
    }

    private class StateCallback extends IDeviceStateAIDLCallback.Stub {

        @Override
        public void onAckReceived( DeviceInfo deviceInfo, int i, byte[] bytes ) {

        }

        @Override
        public void onDataReceived( DeviceInfo deviceInfo, int i, byte[] bytes ) {

            String id;
            int type;
            // Null or empty frames, and frames without device info, are dropped before any
            // callback, including the base one.
            if ( bytes == null || bytes.length <= 0 ) {
                Logger.info( "TdDeviceStateHelper", "onDataReceived() Received data is null" );
                return;
            }
            if ( deviceInfo == null ) {
                Logger.info( "TdDeviceStateHelper", "onDataReceived() Received deviceInfo is null" );
                return;
            }
            Logger.debug( "TdDeviceStateHelper", "SDK onReceived009:" + bytes[0] + "-" );
            // The base callback sees every accepted frame before routing, whatever its first byte.
            notifyBaseCallback( bytes );
            id = deviceInfo.getDeviceIdentify();
            type = deviceInfo.getProductType();
            // The first byte is a signed Java byte, so values 0x80 to 0xFF are looked up as
            // negative service ids. The method returns after the service callback, so these frames
            // never reach handleResult.
            if ( bytes[0] != 1 ) {
                synchronized ( DeviceStateHelper.CALLBACK_LOCK ) {
                    IBaseResponseCallback mCallback =
                            ServiceCallbackRegistry.getServiceCallback( bytes[0] );
                    if ( mCallback != null ) {
                        mCallback.onResponse( 0, bytes );
                    } else {
                        Logger.debug( "TdDeviceStateHelper", "onDataReceived() callback is null" );
                    }
                    return;
                }
            }
            handleResult( id, type, bytes );
        }

        @Override
        public void onDatasReceived( DeviceInfo deviceInfo, int i, String str ) {

            Logger.info( "TdDeviceStateHelper", "onDatasReceived() Received model = " + i + "data " + str );
            synchronized ( DeviceStateHelper.CALLBACK_LOCK ) {
                // String payloads are routed by the int argument as the service id, without
                // notifying the base callback.
                IBaseResponseCallback base = ServiceCallbackRegistry.getServiceCallback( i );
                if ( base != null ) {
                    base.onResponse( 0, str );
                }
            }
        }

        public final void notifyBaseCallback( byte[] bytes ) {

            IBaseResponseCallback mBaseCallback;
            mBaseCallback = ServiceCallbackRegistry.getBaseCallback();
            if ( mBaseCallback != null ) {
                Logger.info( "TdDeviceStateHelper", "requestBluetoothInterfaceTest request success" );
                mBaseCallback.onResponse( 0, bytes );
            } else {
                Logger.warn( "TdDeviceStateHelper", "requestBluetoothInterfaceTest callback is null" );
            }
        }
    }
}
