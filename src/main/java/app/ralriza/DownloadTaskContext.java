/*
 * Pairs a Context with the DownloadProgressState that CallbackDownloadTask updates.
 */
package app.ralriza;

import android.content.Context;

public final class DownloadTaskContext {
    public Context context;
    public DownloadProgressState progressState;
}
