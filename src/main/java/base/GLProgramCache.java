/*
 * Keeps a per-thread map from string keys to GLProgram2 objects. It can release every program
 * cached on the current thread and can log the map's contents with each reference count.
 */
package base;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class GLProgramCache {



    /**
     * ThreadLocal gives each thread its own map, created empty on first access, so a program
     * cached on one thread is not visible from another.
     */
    public static final ThreadLocal<Map<String, GLProgram2>> programCache = new ThreadLocal<Map<String, GLProgram2>>() {
        @Override
        public Map<String, GLProgram2> initialValue() {
            return new HashMap<>();
        }
    };

    /**
     * Releases and removes all programs cached for the current thread
     */
    public static void clearCache() {
        Log.d("GLProgramCache", "clearCacheForcefully() called");
        Map<String, GLProgram2> cache = programCache.get();
        if (cache == null) return;
        for (Map.Entry<String, GLProgram2> entry : cache.entrySet()) {
            GLProgram2 program = entry.getValue();
            if (program != null) {
                program.release();
            }
        }
        // The map is cleared only after each non-null program has been released, so it ends empty.
        cache.clear();
    }

    /**
     * Debug: print the content of the Cache
     */
    public static void printCache() {
        Map<String, GLProgram2> cache = programCache.get();
        if (cache == null) return;
        Log.d("GLProgramCache", "printCache: cache count = " + cache.size());
        for (Map.Entry<String, GLProgram2> entry : cache.entrySet()) {
            GLProgram2 program = entry.getValue();
            Log.d("GLProgramCache", "printCache: " + entry.getKey() + ", refCount: " + program.refCount);
        }
    }
}
