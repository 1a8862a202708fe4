/*
 * Function0 that does nothing and returns Unit, for callers that need an empty action.
 */
package sollelia;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoOpAction implements Function0 {

    @Override
    public Object invoke() {
        return Unit.INSTANCE;
    }
}
