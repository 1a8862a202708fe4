/*
 * Calls TouchUtils.performEditAction with the fixed argument 6 and returns Unit; no state is held.
 */
package app.editor4;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Lambda adapter for LogLevelSet */
public final class LogLevelSet implements Function0 {
    @Override
    public final Object invoke() {
        
        app.editor.TouchUtils.performEditAction(6);
        return Unit.INSTANCE;
    }
}
