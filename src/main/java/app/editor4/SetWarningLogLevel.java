/*
 * Calls TouchUtils.performEditAction with the fixed value 6 and returns Unit; the class holds no
 * state of its own.
 */
package app.editor4;

import app.editor.TouchUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetWarningLogLevel implements Function0 {
    @Override
    public final Object invoke() {
        TouchUtils.performEditAction(6);
        return Unit.INSTANCE;
    }
}
