/*
 * Binds a download listener and a boolean so that calling this Kotlin no-argument function later
 * passes that boolean to the listener's onFinished and returns Unit.
 */
package app.edit2;

import com.alnolix.midaza.server.model.ModelDownloader;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class BooleanSetAction implements Function0 {
    public final ModelDownloader.DownloadListener target;
    public final boolean value;

    public BooleanSetAction(ModelDownloader.DownloadListener target, boolean value) {
        this.target = target;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        target.onFinished(value);
        return Unit.INSTANCE;
    }
}
