package doodle2;

import com.google.android.play.core.integrity.x_2;

import kotlin.Unit;

public final class IntegrityFlagsEnablerRetry implements kotlin.jvm.functions.Function0 {
    @Override
    public final Object invoke() {
        // Same body as IntegrityFlagsEnabler: both flags set, Unit.INSTANCE returned.
        x_2.b = true;
        x_2.c = true;
        return Unit.INSTANCE;
    }
}
