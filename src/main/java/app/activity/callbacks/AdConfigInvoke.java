package app.activity.callbacks;

import app.events.EventPoster;
import app.events.model.ParamChangedEvent;
import app.model.PurchaseResultDialog;
import qp.l_2;

public final class AdConfigInvoke implements l_2 {
    @Override
    public final Object invoke(Object value) {
        PurchaseResultDialog dialog = (PurchaseResultDialog)value;

        // Posts a ParamChangedEvent only for a cancelable dialog; otherwise nothing happens.
        if(dialog.cancelable) {
            EventPoster.getInstance();
            EventPoster.post(new ParamChangedEvent());
        }

        return dp.g0_2.a;
    }
}
