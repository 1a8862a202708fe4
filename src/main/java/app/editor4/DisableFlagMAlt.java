/*
 * Clears the ready flag on the scene returned by the owning ResetEditor. That scene is not
 * null-checked, so a null container throws.
 */
package app.editor4;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DisableFlagMAlt implements Function0<Unit> {
    public final ResetEditor owner;

    public DisableFlagMAlt(ResetEditor resetEditor) {
        this.owner = resetEditor;
    }

    @Override
    public final Unit invoke() {
        this.owner.getContainerItem4().ready = false;
        return Unit.INSTANCE;
    }
}
