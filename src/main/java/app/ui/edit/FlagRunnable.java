package app.ui.edit;

import bus.AppEventBus;
import session.SessionNotifier;

/**
 * Dispatches the captured flag through SessionNotifier on the shared AppEventBus when run.
 */
public final class FlagRunnable implements Runnable {
    public final boolean flag;

    public FlagRunnable(boolean bl) {
        this.flag = bl;
    }

    @Override
    public final void run() {
        SessionNotifier.dispatch(this.flag, AppEventBus.getInstance());
    }
}
