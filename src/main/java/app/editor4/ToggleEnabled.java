/*
 * Sets flagEnabled to true on the host's container item each time it runs; nothing in it clears
 * the flag.
 */
package app.editor4;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToggleEnabled implements Function0 {
    public final MakeupController host;

    public ToggleEnabled(MakeupController host) {
        this.host = host;
    }

    @Override
    public final Object invoke() {
        host.getContainerItem4().flagEnabled = true;
        return Unit.INSTANCE;
    }
}
