/*
 * Gates the bitmap step on a readiness flag. True passes the BitmapReleaseConsumer to the
 * fragment's ensureEngineReady; false reports false to the fallback callback and does not touch
 * the engine.
 */
package app.ui.edit;

import callback.ResultCallback;

public final class ConditionalCallback implements androidx.core.util.Consumer<Boolean> {
    public final BodyRouteFragment host;
    public final BitmapReleaseConsumer bitmapCallback;
    public final ResultCallback fallbackCallback;
    public ConditionalCallback(BodyRouteFragment host, BitmapReleaseConsumer bitmapCallback, ResultCallback fallbackCallback) {
        this.host = host;
        this.bitmapCallback = bitmapCallback;
        this.fallbackCallback = fallbackCallback;
    }
    @Override public void accept(Boolean obj) {
        // The flag is unboxed here, so the consumer expects a Boolean that is not null.
        boolean ready = obj;
        if (ready) {
            BodyRouteFragment skinFragment = host;
            BitmapReleaseConsumer bitmapResultCallback = bitmapCallback;
            skinFragment.ensureEngineReady(bitmapResultCallback);
            return;
        }
        ResultCallback resultWrapper = fallbackCallback;
        resultWrapper.accept(false);
    }
}
