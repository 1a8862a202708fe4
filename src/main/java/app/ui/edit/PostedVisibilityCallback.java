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
        if (active) {
            handler.post(new SkinItemRunnable(item, 0));
        } else {
            handler.post(new SkinFragmentRunnable(0, fragment, item));
        }
    }
}
