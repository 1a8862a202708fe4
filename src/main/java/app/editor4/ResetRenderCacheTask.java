/*
 * Resets the preview overlay preference to null; no other state is touched.
 */
package app.editor4;

import preview.PreviewPrefs;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetRenderCacheTask implements Function0<Unit> {
    @Override
    public final Unit invoke() {
        PreviewPrefs.setOverlay(null);
        return Unit.INSTANCE;
    }
}
