/*
 * Callback that ignores its Boolean value and shows the EditFragment's panel, passing 200 as
 * animatePanel's Float argument.
 */
package app.ui.edit;

import editbottom.EditFragment;
import callback.ResultCallback;

public final class ShowDelayConsumer implements ResultCallback {
    public final EditFragment presenter;

    public /* synthetic */ ShowDelayConsumer(EditFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object p0) {
        ((Boolean) p0).booleanValue();
        Float delay = 200.0f;
        this.presenter.animatePanel(true, delay);
    }
}
