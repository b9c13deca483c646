/*
 * Builds a content provider authority and a notification-flags content URI once, at class load,
 * from the application package name.
 */
package app.errorcode;

import com.altania.tdcommonmodel.application.BaseApplication;

public abstract class NotificationUris {

    public static final String contentUri;

    public static final String authority;

    static {
        String providerAuthority = "com.example.wear" + ".TdNotificationContentProvider";
        // If getContext() returns null during class init, the fixed prefix above is kept.
        if (null != BaseApplication.getContext()) {
            providerAuthority = BaseApplication.getContext().getPackageName() + ".TdNotificationContentProvider";
        }
        authority = providerAuthority;
        contentUri = "content://" + authority + "/NotificationFlags";
    }
}
