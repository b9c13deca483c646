/*
 * Tells whether every listed permission is granted, asking PermissionHelper about each one in
 * array order and logging each answer.
 */
package haf.util;

import android.content.Context;

import com.altania.tdcommonmodel.utils.permission.PermissionHelper;

import log.Logger;

public abstract class PermissionChecker {
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            Object[] logArgs = new Object[4];
            logArgs[0] = "permissions = ";
            logArgs[1] = permission;
            logArgs[2] = "\uff0c hasPermission = ";
            boolean granted = PermissionHelper.getInstance().hasPermission(context, permission);
            logArgs[3] = Boolean.valueOf(granted);
            Logger.info("CheckAndRequestPermissionUtil", logArgs);
            // Stops at the first missing permission, so later ones are neither checked nor logged.
            // An empty array gives true.
            if (!granted) {
                return false;
            }
        }
        return true;
    }
}
