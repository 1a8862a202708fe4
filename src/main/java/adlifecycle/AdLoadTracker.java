package adlifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows whether the app is in the foreground. Ad requests are stopped while no activity is
 * started; when one starts again, every registered listener is told so it can retry its load.
 */
public final class AdLoadTracker {

    /** Told when ad requests become allowed again. */
    public interface ConnectivityListener {
        void onStateChanged();
    }

    /** Created once from the Application (com.gartator.mobileads.SdkInitializer). */
    public static volatile AdLoadTracker instance;

    /** Guarded by synchronizing on the list itself. */
    public final List<ConnectivityListener> listeners = new ArrayList<>();

    private int startedActivities;

    public AdLoadTracker(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                boolean wasStopped = startedActivities == 0;
                startedActivities++;
                if (wasStopped) notifyListeners();
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (startedActivities > 0) startedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private void notifyListeners() {
        List<ConnectivityListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (ConnectivityListener listener : copy) listener.onStateChanged();
    }

    /** True while the app has no started activity (no tracker yet: requests allowed). */
    public static boolean isRequestStopped() {
        AdLoadTracker tracker = instance;
        return tracker != null && tracker.startedActivities == 0;
    }
}
