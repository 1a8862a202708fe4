package doodle2;

import com.google.android.play.core.integrity.x_2;

import kotlin.Unit;

public final class IntegrityFlagsEnabler implements kotlin.jvm.functions.Function0 {
    @Override
    public final Object invoke() {
        // Sets both static flags and returns Unit.INSTANCE. Calling it again changes nothing further.
        x_2.b = true;
        x_2.c = true;
        return Unit.INSTANCE;
    }
}
