/*
 * Gate in front of BeautyFilterLib: getInstance lazily creates one instance under the class lock
 * with initialized false, and setParam forwards only while initialized is true.
 */
package app.beauty.algo;

import com.android.algo.beautyFilter.BeautyFilterLib;

import logging.Logger2;

public final class BeautyFilterManager {
    public static BeautyFilterManager instance = null;
    public boolean initialized;
    public String modelDir;

    public static synchronized BeautyFilterManager getInstance() {
        if (instance == null) {
            BeautyFilterManager instance = new BeautyFilterManager();
            instance.initialized = false;
            BeautyFilterManager.instance = instance;
        }

        return instance;
    }

    public final void setParam(float value, int i) {
        BeautyFilterManager algoLibManager2 = this;
        // Until initialized is set, parameters are logged and dropped, not queued.
        if (!algoLibManager2.initialized) {
            Logger2.log("BeautyFilterAlgoLib", "setParams: BeautyFilterAlgoLib is not initialized");
        } else {
            // The library receives the index first and the value second, the reverse of this
            // method's parameter order.
            BeautyFilterLib.getInstance().setParam(i, value);
        }
    }
}
