/*
 * When invoked, sets ready to true on the controller's container item; nothing here ever sets it
 * back to false.
 */
package app.editor4;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class EnableFlagAction implements Function0 {
    public final ResetEditor owner;

    public EnableFlagAction(ResetEditor owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        this.owner.getContainerItem4().ready = true;
        return Unit.INSTANCE;
    }
}
