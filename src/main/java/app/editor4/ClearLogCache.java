/*
 * Calls PreviewPrefs.setOverlay with null and returns Unit; the class keeps no state.
 */
package app.editor4;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Lambda adapter for ClearLogCache */
public final class ClearLogCache implements Function0 {
    @Override
    public final Object invoke() {
        
        preview.PreviewPrefs.setOverlay(null);
        return Unit.INSTANCE;
    }
}
