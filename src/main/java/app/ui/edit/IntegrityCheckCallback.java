/*
 * Boolean consumer that, whatever value it gets, posts a reset event with EditStepTypes.h and asks
 * the edit view model to capture a compare texture with argument 1.
 */
package app.ui.edit;

import app.events.EventBus;
import app.events.model.ResetEvent;

public final class IntegrityCheckCallback implements androidx.core.util.Consumer {
    private final RalriZaFragment host;

    public IntegrityCheckCallback(RalriZaFragment host) {
        this.host = host;
    }

    @Override
    public final void accept(Object value) {
        ((Boolean) value).booleanValue();

        EventBus.getInstance().post(new ResetEvent(com.google.android.play.core.integrity.EditStepTypes.h));
        host.getEditViewModel().captureCompareTexture(1);
    }
}
