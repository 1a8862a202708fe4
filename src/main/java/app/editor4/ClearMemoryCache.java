/*
 * Holds no fields; each invoke passes null to PreviewPrefs.setOverlay and returns Unit.INSTANCE.
 */
package app.editor4;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Lambda adapter for ClearMemoryCache */
public final class ClearMemoryCache implements Function0<Unit> {
    @Override
    public final Unit invoke() {
        
        preview.PreviewPrefs.setOverlay(null);
        return Unit.INSTANCE;
    }
}
