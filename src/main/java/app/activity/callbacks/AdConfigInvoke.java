/*
 * A Kotlin callback that takes a PurchaseResultDialog and, if the dialog is cancelable, posts a
 * ParamChangedEvent on the app event bus.
 */
package app.activity.callbacks;

import app.events.model.ParamChangedEvent;
import app.model.PurchaseResultDialog;
import kotlin.jvm.functions.Function1;

public final class AdConfigInvoke implements Function1 {
    @Override
    public final Object invoke(Object value) {
        // Any argument that is not a PurchaseResultDialog throws ClassCastException.
        PurchaseResultDialog dialog = (PurchaseResultDialog)value;

        if(dialog.getCancelable()) {
            app.events.EventBus.getInstance();
            app.events.EventBus.post(new ParamChangedEvent());
        }

        return kotlin.Unit.INSTANCE;
    }
}
