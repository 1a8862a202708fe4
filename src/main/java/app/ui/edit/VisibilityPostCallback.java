/*
 * Boolean consumer that posts a SkinCallbackRunnable carrying the fragment, the callback and the
 * value to the fragment's handler, so the callback runs after accept returns.
 */
package app.ui.edit;

public final class VisibilityPostCallback implements androidx.core.util.Consumer {
    private final BodyRouteFragment fragment;

    private final SkinFragment.Callback callback;

    /**
     * The constructor takes the callback first, then the fragment.
     */
    public VisibilityPostCallback(SkinFragment.Callback callback, BodyRouteFragment fragment) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public final void accept(Object mode) {
        boolean active = (Boolean) mode;
        BodyRouteFragment fragment = this.fragment;
        fragment.handler.post(new SkinCallbackRunnable(fragment, this.callback, active));
    }
}
