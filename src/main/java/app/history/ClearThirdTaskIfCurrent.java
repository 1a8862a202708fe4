/*
 * Releases and clears the manager's result texture only while the init counter still equals the
 * version captured at creation. Any newer init request makes the task do nothing. Each of these
 * clear tasks follows the same pattern, keyed on its own counter and its own texture field.
 */
package app.history;

import app.gl.GlUtils;
import kotlin.Unit;

public final class ClearThirdTaskIfCurrent implements kotlin.jvm.functions.Function0 {

    public final int expected;
    public final RemoveHistoryManager history;

    public ClearThirdTaskIfCurrent(int expected, RemoveHistoryManager removeHistoryManager) {
        this.expected = expected;
        this.history = removeHistoryManager;
    }

    @Override
    public final Object invoke() {
        RemoveHistoryManager removeHistoryManager = this.history;
        int initTaskCounter = removeHistoryManager.getInitCounter().get();
        int initCounter = this.expected;
        // Comparison is exact equality, so any change of the counter, up or down, cancels the
        // clear.
        if (initCounter != initTaskCounter) {
            return Unit.INSTANCE;
        }
        GlUtils.releaseTexture(removeHistoryManager.getResultBitmap());
        removeHistoryManager.setResultBitmap(null);
        return Unit.INSTANCE;
    }
}
