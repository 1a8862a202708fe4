package doodle2;

import com.google.android.play.core.integrity.CanvasTouchFlags;

import kotlin.Unit;

public final class IntegrityFlagsEnablerRetry implements kotlin.jvm.functions.Function0 {
    @Override
    public final Object invoke() {
        // Same body as IntegrityFlagsEnabler: both flags set, Unit.INSTANCE returned.
        CanvasTouchFlags.transformEnabled = true;
        CanvasTouchFlags.focusEnabled = true;
        return Unit.INSTANCE;
    }
}
