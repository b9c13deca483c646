/*
 * Wraps hidden BluetoothHeadset and BluetoothDevice methods by looking each one up by name through
 * reflection and invoking it on the given object. Each method returns the hidden call's result
 * only when it is a Boolean, and false for null arguments or any other result. connectHeadset and
 * setHeadsetPriority catch and log their own failures, while the bond and disconnect methods pass
 * reflection exceptions on to the caller.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;

import java.lang.reflect.InvocationTargetException;

import log.Logger;

/* Calls hidden Bluetooth APIs through reflection. */
public abstract class BluetoothHelper {
    public static boolean connectHeadset(BluetoothHeadset localBluetoothHeadset, BluetoothDevice localBluetoothDevice) {
        try {
            if (localBluetoothHeadset != null && localBluetoothDevice != null) {
                // getMethod only finds public methods, so a missing connect throws
                // NoSuchMethodException, which is caught below and turned into false.
                Object localObject = localBluetoothHeadset.getClass().getMethod("connect", new Class[]{BluetoothDevice.class}).invoke(localBluetoothHeadset, new Object[]{localBluetoothDevice});
                if ((localObject instanceof Boolean)) {
                    return ((Boolean) localObject).booleanValue();
                }
            }
        } catch (Exception localException) {
            Logger.f("BluetoothCtrl", "connectHFP err:", localException.getMessage());
            localException.printStackTrace();
        }
        // Reached for null arguments, a non-Boolean result or any caught exception, so callers
        // cannot tell these cases apart.
        return false;
    }

    /**
     * Unlike connectHeadset, reflection failures propagate here, and an exception raised inside
     * createBond arrives wrapped in InvocationTargetException.
     */
    public static boolean bondDevice(BluetoothDevice localBluetoothDevice)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (localBluetoothDevice == null) {
            return false;
        }
        Object localObject = localBluetoothDevice.getClass().getMethod("createBond", new Class[0]).invoke(localBluetoothDevice, new Object[0]);
        if ((localObject instanceof Boolean)) {
            return ((Boolean) localObject).booleanValue();
        }
        return false;
    }

    /**
     * This method makes the same checks as connectHeadset, but lookup and invocation exceptions
     * reach the caller instead of being logged.
     */
    public static boolean disconnectHeadset(BluetoothHeadset localBluetoothHeadset, BluetoothDevice localBluetoothDevice)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if ((localBluetoothHeadset != null) && (localBluetoothDevice != null)) {
            Object localObject = localBluetoothHeadset.getClass().getMethod("disconnect", new Class[]{BluetoothDevice.class}).invoke(localBluetoothHeadset, new Object[]{localBluetoothDevice});
            if ((localObject instanceof Boolean)) {
                return ((Boolean) localObject).booleanValue();
            }
        }
        return false;
    }

    public static boolean unbondDevice(BluetoothDevice localBluetoothDevice)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (localBluetoothDevice == null) {
            return false;
        }
        Object localObject = localBluetoothDevice.getClass().getMethod("removeBond", new Class[0]).invoke(localBluetoothDevice, new Object[0]);
        if ((localObject instanceof Boolean)) {
            return ((Boolean) localObject).booleanValue();
        }
        return false;
    }

    /*
     * Tries setPriority first and falls back to setConnectionPolicy when it fails.
     */
    public static boolean setHeadsetPriority(final BluetoothHeadset bh, final BluetoothDevice bd, final int priority) {
        final String LOG_TAG = "BluetoothCtrl";
        if (bh != null && bd != null) {
            try {
                // The int priority is autoboxed to Integer, and invoke unboxes it to match the
                // primitive Integer.TYPE parameter.
                final Object returnObj = bh.getClass().getMethod("setPriority", new Class[]{BluetoothDevice.class, Integer.TYPE}).invoke(bh, new Object[]{bd, priority});
                if (returnObj instanceof Boolean) {
                    return ((Boolean) returnObj).booleanValue();
                }
            } catch (final Exception e) {
                Logger.f(LOG_TAG, "HFP setPriority err, try setConnectionPolicy", e.getMessage());
                e.printStackTrace();
                try {
                    // The same priority value is passed unchanged, so it must suit whichever
                    // method succeeds.
                    final Object returnObj = bh.getClass().getMethod("setConnectionPolicy", new Class[]{BluetoothDevice.class, Integer.TYPE}).invoke(bh, new Object[]{bd, priority});
                    if (returnObj instanceof Boolean) {
                        return ((Boolean) returnObj).booleanValue();
                    }
                } catch (final Exception e2) {
                    Logger.f(LOG_TAG, "HFP setConnectionPolicy err", e2.getMessage());
                    e2.printStackTrace();
                }
            }
        }
        return false;
    }
}
