package app.edit2;

import com.alnolix.midaza.server.model.ModelDownloader;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

/**
 * Defers target.onProgress(value) so it can be run later or on another thread. The value is fixed
 * at construction.
 */
public final class FloatSetAction implements Function0 {
    public final ModelDownloader.DownloadListener target;
    public final float value;

    public FloatSetAction(ModelDownloader.DownloadListener target, float value) {
        this.target = target;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        target.onProgress(value);
        return Unit.INSTANCE;
    }
}
