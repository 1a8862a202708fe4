package app.executor;

import app.editor.TouchUtils;

import java.util.concurrent.Executors;

public final class SwitchExecutorSupplier implements kotlin.jvm.functions.Function0 {
    public final int kind;

    public SwitchExecutorSupplier(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Kind 0 returns a new single-thread executor. Any other kind runs edit action 6 and
        // returns kotlin.Unit.INSTANCE.
        switch (kind) {
            case 0:
                return Executors.newSingleThreadExecutor();
            default:
                TouchUtils.performEditAction(6);
                return kotlin.Unit.INSTANCE;
        }
    }
}
