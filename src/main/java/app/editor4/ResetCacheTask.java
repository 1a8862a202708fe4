/*
 * Clears the preview overlay preference by setting it to null.
 */
package app.editor4;

import preview.PreviewPrefs;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetCacheTask implements Function0 {
    @Override
    public final Object invoke() {
        PreviewPrefs.setOverlay(null);
        return Unit.INSTANCE;
    }
}
