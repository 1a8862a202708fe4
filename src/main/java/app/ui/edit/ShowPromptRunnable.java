/*
 * Refreshes the relight screen's unlock state with the cancelable flag, then lets
 * CloudErrorHandler deal with the error message. When the handler does not deal with it, a
 * remove-failed dialog is shown.
 */
package app.ui.edit;

import cloud.ai.CloudErrorHandler;
import com.alnolix.midaza.net.could_ai.bean.PromptInfo;

public final class ShowPromptRunnable implements Runnable {
    public final RelightFragment host;
    public final boolean cancelable;
    public final String message;
    public final int duration;
    public final PromptInfo promptInfo;
    public ShowPromptRunnable(RelightFragment host, boolean cancelable, String message, int duration, PromptInfo promptInfo) {
        this.host = host; this.cancelable = cancelable; this.message = message; this.duration = duration; this.promptInfo = promptInfo;
    }
    @Override public void run() {
        RelightFragment f = host;
        f.refreshUnlockState(cancelable);
        CloudErrorHandler handler = new CloudErrorHandler();
        androidx.appcompat.app.AppCompatActivity activity = f.getHostActivity();
        boolean handled = handler.handleCloudError(message, activity, duration, promptInfo);
        if (!handled) {
            // The current dialog is passed in and the returned one is stored back in f.dialog, so
            // the fragment keeps a handle on whichever dialog is shown.
            f.dialog = DialogFactory.showRemoveFailedDialog(
                f.getHostActivity(), f.dialog,
                new FragmentSupplier2(f, 0),
                new ReturnAction(f)
            );
        }
    }
}
