/*
 * No-argument Kotlin callback that refreshes the export fragment's unlock card and returns Unit,
 * since Function0 must return a value.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClearActionFunction implements Function0 {
    public final EnhanceExportFragment owner;

    public ClearActionFunction(EnhanceExportFragment enhanceExportFragment) {
        owner = enhanceExportFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        owner.refreshUnlockCard();
        return Unit.INSTANCE;
    }
}
