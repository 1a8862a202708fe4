/*
 * Runnable that dispatches its stored flag through the editor EventLogger, together with the app
 * event bus instance.
 */
package app.ui.edit;


public final class FlagRunnable implements Runnable {
    public final boolean flag;

    public FlagRunnable(boolean bl) {
        this.flag = bl;
    }

    @Override
    public final void run() {
        app.editor.EventLogger.dispatch(this.flag, app.events.EventBus.getInstance());
    }
}
