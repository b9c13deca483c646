package task;

import com.google.android.clockwork.companion.partnerapi.SmartWatchInfo;

/**
 * The watch a connect request waits for, handed to the phone service's binder.
 */
public class SetNotificationWhiteListTask {
    public static volatile SmartWatchInfo pendingConnectWatchInfo;

    public static SmartWatchInfo getPendingConnectWatchInfo() {
        return pendingConnectWatchInfo;
    }
}
