package doodle2;

import com.google.android.play.core.integrity.CanvasTouchFlags;

import kotlin.Unit;

public final class IntegrityFlagsEnabler implements kotlin.jvm.functions.Function0 {
    @Override
    public final Object invoke() {
        // Sets both static flags and returns Unit.INSTANCE. Calling it again changes nothing further.
        CanvasTouchFlags.transformEnabled = true;
        CanvasTouchFlags.focusEnabled = true;
        return Unit.INSTANCE;
    }
}
