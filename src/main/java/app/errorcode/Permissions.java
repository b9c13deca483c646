/*
 * Derives two broadcast permission names from the package name at class load, so
 * BaseApplication.getContext() must already return a context by then.
 */
package app.errorcode;

import com.altania.tdcommonmodel.application.BaseApplication;

public abstract class Permissions {

    public static final String localPermission = BaseApplication.getContext().getPackageName()
        + ".permission.LOCAL_BROADCAST";

    public static final String localPermissionAlias = localPermission;

    public static final String receivePermission = BaseApplication.getContext().getPackageName()
        + ".permission.RECEIVE_BROADCAST";
}
