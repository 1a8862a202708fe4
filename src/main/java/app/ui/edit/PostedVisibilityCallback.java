package app.ui.edit;

import android.os.Handler;

public final class PostedVisibilityCallback implements androidx.core.util.Consumer {
    private final BodyRouteFragment fragment;

    private final BitmapReleaseConsumer item;

    public PostedVisibilityCallback(BodyRouteFragment fragment, BitmapReleaseConsumer item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void accept(Object mode) {
        boolean active = (Boolean) mode;
        BodyRouteFragment fragment = this.fragment;
        // A fragment that is not added, or is detached, only clears loading and posts nothing.
        if (!fragment.isAdded() || fragment.isDetached()) {
            fragment.setLoading(false);
            return;
        }
        Handler handler = fragment.handler;
        BitmapReleaseConsumer item = this.item;

        // Both branches post to the fragment handler, so the runnable runs after this callback
        // returns.
        // Ready: the consumer goes on with the capture. Not ready: loading ends and the consumer
        // is told false.
        if (active) {
            handler.post(() -> item.accept(true));
        } else {
            handler.post(() -> {
                fragment.setLoading(false);
                item.accept(false);
            });
        }
    }
}
