package cacheimpl;

import android.content.Context;

import cache.ContextScopedCache;

/** The cache of one package: a string resource of that package looked up by name. */
public class ContextScopedCacheImpl extends ContextScopedCache {
    public final Context context;
    public final String packageName;

    public ContextScopedCacheImpl(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public String lookup(String str) {
        int id = context.getResources().getIdentifier(str, "string", packageName);
        return id == 0 ? null : context.getResources().getString(id);
    }
}
