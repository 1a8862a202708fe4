package doodle2;

import com.google.android.play.core.integrity.x_2;

import dp.g0_2;

public final class IntegrityFlagsEnablerRetry implements qp.a_2 {
    @Override
    public final Object invoke() {
        // Same body as IntegrityFlagsEnabler: both flags set, g0_2.a returned.
        x_2.b = true;
        x_2.c = true;
        return g0_2.a;
    }
}
