/*
 * Single holder for double-chin state: getInstance, synchronized on the class, builds it once with
 * params null and initialized false, and doubleChin stays null until assigned.
 */
package app.beauty.algo;

import com.android.algo.doubleChin.DoubleChin;
import com.android.algo.doubleChin.DoubleChinParam;

public final class DoubleChinManager {
    public static DoubleChinManager instance;
    public DoubleChin doubleChin;
    public DoubleChinParam params;
    public boolean initialized;

    public static synchronized DoubleChinManager getInstance() {
        if (instance == null) {
            DoubleChinManager manager = new DoubleChinManager();
            manager.params = null;
            manager.initialized = false;
            instance = manager;
        }

        return instance;
    }
}
