package doodle2;

import com.google.android.play.core.integrity.x_2;

import dp.g0_2;

public final class IntegrityFlagsEnabler implements qp.a_2 {
    @Override
    public final Object invoke() {
        // Sets both static flags and returns g0_2.a. Calling it again changes nothing further.
        x_2.b = true;
        x_2.c = true;
        return g0_2.a;
    }
}
