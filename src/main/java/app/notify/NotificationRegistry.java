/*
 * Tracks posted notification ids and per-key lists of SampleListener so that both can be cleared
 * together. The state lives in static fields shared by every instance, and getInstance lazily
 * creates one registry. cancelAllNotifications cancels every recorded id through the system
 * NotificationManager and then empties the listener map.
 */
package app.notify;

import android.app.NotificationManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import listener.SampleListener;

public class NotificationRegistry {
    public static NotificationRegistry instance;
    public static final ConcurrentHashMap<String, List<SampleListener>> listenersByKey = new ConcurrentHashMap<>();
    /**
     * Reassigned by each constructor call, so creating a second registry discards the ids recorded
     * through the first.
     */
    public static List<Integer> notificationIds;

    public NotificationRegistry() {
        notificationIds = new ArrayList<>();
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static NotificationRegistry getInstance() {
        if (instance == null) {
            instance = new NotificationRegistry();
        }
        return instance;
    }

    public void addNotificationId(int id) {
        notificationIds.add(id);
    }

    public void cancelAllNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels from the last id to the first, removing each after it is cancelled, so the list
        // is empty when the loop ends. Duplicate ids are cancelled once per entry.
        while (!notificationIds.isEmpty()){
            notificationManager.cancel(notificationIds.get(notificationIds.size() - 1));
            notificationIds.remove(notificationIds.size() - 1);
        }
        // Clear all bound listener data
        clearAllListeners();
    }
    /**
     * Clearing the list first also empties it for any caller still holding a reference, before the
     * key is removed. An unknown key does nothing.
     */
    public void clearListeners(String key) {
        List<SampleListener> listeners = listenersByKey.get(key);
        if (listeners != null) {
            listeners.clear();
            listenersByKey.remove(key);
        }
    }

    public void addListener(String key, SampleListener listener) {
        List<SampleListener> listeners = listenersByKey.get(key);
        // An absent or empty list is replaced by a new list holding only this listener. Otherwise
        // the listener is appended, and duplicates are kept.
        if (listeners == null || listeners.isEmpty()) {
            listeners = new ArrayList<>();
            listeners.add(listener);
            listenersByKey.put(key, listeners);
        } else {
            listeners.add(listener);
        }
    }

    /**
     * Clears each list before dropping the map entries, so references held elsewhere see empty
     * lists too.
     */
    public final void clearAllListeners() {
        if (listenersByKey.isEmpty()) {
            return;
        }
        // Any Exception raised while clearing is swallowed, which can leave some entries in the
        // map.
        try {
            for (Map.Entry<String, List<SampleListener>> entry : listenersByKey.entrySet()) {
                List<SampleListener> list = entry.getValue();
                if (list != null) {
                    list.clear();
                }
            }
            listenersByKey.clear();
        } catch (Exception ignored) {
        }
    }
}
