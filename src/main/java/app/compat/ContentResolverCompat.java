/*
 * Runs a content query sorted by date_modified descending. It bridges the app's own cancel signal
 * to a framework CancellationSignal, and turns framework cancellation into the app's
 * CanceledException.
 */
package app.compat;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.OperationCanceledException;

import cancellation.CancelSignal;
import cancellation.CanceledException;

public final class ContentResolverCompat {
    @Deprecated
    public static Cursor query(ContentResolver contentResolver, Uri uri, String[] projection,
                               CancelSignal signal) {
        CancellationSignal cancellationSignal = null;
        if (signal != null) {
            // Locking on the signal means concurrent queries sharing one signal create and reuse a
            // single framework signal. A signal already canceled cancels the new framework signal
            // before the query starts.
            synchronized (signal) {
                if (signal.frameworkSignal == null) {
                    CancellationSignal cancellationSignal2 = new CancellationSignal();
                    signal.frameworkSignal = cancellationSignal2;
                    if (signal.canceled) {
                        cancellationSignal2.cancel();
                    }
                    cancellationSignal = signal.frameworkSignal;
                } else {
                    cancellationSignal = signal.frameworkSignal;
                }
            }
        }
        try {
            return contentResolver.query(uri, projection, null, null, "date_modified DESC",
                    cancellationSignal);
        } catch (Exception e) {
            // Only cancellation is translated; any other exception is rethrown unchanged.
            if (e instanceof OperationCanceledException) {
                throw new CanceledException();
            }
            throw e;
        }
    }
}
