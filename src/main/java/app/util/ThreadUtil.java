package app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Main-thread helpers and collection snapshots for listener dispatch. */
public final class ThreadUtil {
    private static volatile Handler mainHandler;

    private ThreadUtil() {
    }

    /** One shared handler on the main looper, made on first use. */
    public static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (ThreadUtil.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    /** Throws when called off the main thread. */
    public static void assertMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("You must call this method on the main thread");
        }
    }

    /** A copy of the collection, so callers may iterate while it is changed; nulls are skipped. */
    public static <T> List<T> snapshot(Collection<T> other) {
        List<T> result = new ArrayList<>(other.size());
        for (T item : other) {
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }
}
