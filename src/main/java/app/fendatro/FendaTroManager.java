/*
 * Keeps one lazily created, process-wide instance that holds a segmenter and an initialized flag.
 * release frees the segmenter if one is set and clears the flag, leaving the instance ready for
 * reuse.
 */
package app.fendatro;

import com.android.algo.fendaTroSeg.FendaTroSeg;

import logging.Logger2;

public final class FendaTroManager {
    public static FendaTroManager instance;
    public FendaTroSeg segmenter;
    public boolean initialized;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized FendaTroManager getInstance() {
        if (instance == null) {
            FendaTroManager m = new FendaTroManager();
            m.initialized = false;
            instance = m;
        }
        return instance;
    }

    public final void release() {
        Logger2.log("FendaTroLib", "release");
        FendaTroSeg s = segmenter;
        if (s != null) {
            s.release();
            segmenter = null;
        }
        initialized = false;
    }
}
