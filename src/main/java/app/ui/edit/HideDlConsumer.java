/*
 * Callback that ignores its Boolean value and hides the cutout fragment's tool panel, passing a
 * null delay.
 */
package app.ui.edit;

import callback.ResultCallback;

public final class HideDlConsumer implements ResultCallback {
    public final BackgroundCutoutFragment presenter;

    public /* synthetic */ HideDlConsumer(BackgroundCutoutFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object p0) {
        Float delay = null;
        ((Boolean) p0).booleanValue();
        this.presenter.animateToolPanel(false, delay);
    }
}
