package app.editor4;

import dp.g0_2;
import qp.a_2;
import u7.PreviewPrefs;

public final class ClearUiCallback implements a_2 {
    @Override
    public final Object invoke() {
        // Clears the shared preview callback by passing null. It takes no constructor arguments.
        PreviewPrefs.setCallback(null);
        return g0_2.a;
    }
}
