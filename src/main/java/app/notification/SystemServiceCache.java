/*
 * Keeps the JobScheduler system service in a 50-entry LruCache under one fixed key. After the
 * first successful lookup, repeated calls skip getSystemService.
 */
package app.notification;

import android.content.Context;
import android.util.Log;
import android.util.LruCache;

import java.util.concurrent.ConcurrentHashMap;

public final class SystemServiceCache {
    private static final ConcurrentHashMap<String, String> serviceMap = new ConcurrentHashMap<>();
    public static final LruCache cache = new LruCache<String, Object>(50) {
        @Override
        public final void entryRemoved(boolean evicted, String key, Object oldValue, Object newValue) {
            super.entryRemoved(evicted, key, oldValue, newValue);
        }
    };

    public static Object getCachedJobScheduler(Context context) {
        if (context == null) {
            // A null context throws instead of returning null.
            throw new IllegalArgumentException("Context, serviceName and serviceClass cannot be null");
        }
        String cacheKey = "jobscheduler" + "_" + "JobScheduler";
        Object cached = cache.get(cacheKey);
        if (cached != null) {
            return cached;
        }
        try {
            String serviceName = "jobscheduler";
            Object service = context.getSystemService(serviceName);
            // A null service is not cached, so the next call tries the lookup again.
            if (service == null) {
                return null;
            }
            cache.put(cacheKey, service);
            return service;
        } catch (Exception e) {
            // Lookup errors are logged and turned into a null result.
            Log.e("SystemServiceCache", "Failed to get system service: ".concat("jobscheduler"), e);
            return null;
        }
    }
}
