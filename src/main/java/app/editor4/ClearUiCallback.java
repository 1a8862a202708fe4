package app.editor4;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import u7.PreviewPrefs;

public final class ClearUiCallback implements Function0<Unit> {
    @Override
    public final Unit invoke() {
        // Clears the shared preview callback by passing null. It takes no constructor arguments.
        PreviewPrefs.setCallback(null);
        return Unit.INSTANCE;
    }
}
