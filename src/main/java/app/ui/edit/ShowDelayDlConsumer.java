/*
 * Callback that ignores its Boolean value and shows the cutout fragment's tool panel, passing 200
 * as animateToolPanel's Float argument.
 */
package app.ui.edit;

import callback.ResultCallback;

public final class ShowDelayDlConsumer implements ResultCallback {
    public final BackgroundCutoutFragment presenter;

    public /* synthetic */ ShowDelayDlConsumer(BackgroundCutoutFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object p0) {
        ((Boolean) p0).booleanValue();
        Float delay = 200.0f;
        this.presenter.animateToolPanel(true, delay);
    }
}
