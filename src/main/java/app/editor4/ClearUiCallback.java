/*
 * Clears the preview overlay by passing null to PreviewPrefs.setOverlay, then returns Unit.
 */
package app.editor4;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import preview.PreviewPrefs;

public final class ClearUiCallback implements Function0<Unit> {
    @Override
    public final Unit invoke() {
        PreviewPrefs.setOverlay(null);
        return Unit.INSTANCE;
    }
}
