package app.ui.edit;

public final class ConditionalCallback implements androidx.core.util.Consumer {
    public final SkinFragment host;
    public final BitmapReleaseConsumer bitmapCallback;
    public final SkinFragment.ResultWrapper fallbackCallback;
    public ConditionalCallback(SkinFragment host, BitmapReleaseConsumer bitmapCallback, SkinFragment.ResultWrapper fallbackCallback) {
        this.host = host;
        this.bitmapCallback = bitmapCallback;
        this.fallbackCallback = fallbackCallback;
    }
    /**
     * True passes the bitmap consumer to engine setup. False reports false straight to the
     * fallback without touching the engine.
     */
    @Override public void accept(Object obj) {
        boolean ready = (Boolean)obj;
        if (ready) {
            SkinFragment skinFragment = host;
            BitmapReleaseConsumer bitmapResultCallback = bitmapCallback;
            skinFragment.ensureEngineReady(bitmapResultCallback);
            return;
        }
        SkinFragment.ResultWrapper resultWrapper = fallbackCallback;
        resultWrapper.accept(false);
    }
}
