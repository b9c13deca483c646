/*
 * Keeps one cache object per package name in a static map, creating a
 * cacheimpl.ContextScopedCacheImpl on first request and returning that same object on every later
 * request for that name.
 */
package cache;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public abstract class ContextScopedCache {
    public static final Map instances = new HashMap();
    public static final Object lock = new Object();

    /**
     * Prefers the application context when there is one and keys the instance by that context's
     * package name; if getApplicationContext returns null, the given context is used.
     */
    public static ContextScopedCache getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            context = applicationContext;
        }
        return getInstanceForPackage(context, context.getPackageName());
    }

    public static ContextScopedCache getInstanceForPackage(Context context, String str) {
        ContextScopedCache cont;
        // Holding the lock across the lookup and the insert means two threads asking for the same
        // name get one instance; on later calls the context passed in is ignored.
        synchronized (lock) {
            cont = (ContextScopedCache) instances.get(str);
            if (cont == null) {
                cont = new cacheimpl.ContextScopedCacheImpl(context, str);
                instances.put(str, cont);
            }
        }
        return cont;
    }

    public abstract String lookup(String str);
}
