package t7;

import org.renrerix.suit.LottieWidgetEngine;

/**
 * An animated item drawn by the lottie widget engine: bound to the engine once (init), its frame
 * time advanced on every later frame (update). Hidden items are not drawn.
 */
public class LottieItem {
    public boolean hidden;
    public LottieWidgetEngine engine;
    private long startNs;
    /** Time of the frame to draw, counted from init. */
    public long frameTimeNs;

    public boolean isInitialized() {
        return engine != null;
    }

    public void init(LottieWidgetEngine engine) {
        this.engine = engine;
        startNs = System.nanoTime();
        frameTimeNs = 0;
    }

    public void update() {
        frameTimeNs = System.nanoTime() - startNs;
        if (engine != null) {
            engine.markInvalidate();
        }
    }
}
