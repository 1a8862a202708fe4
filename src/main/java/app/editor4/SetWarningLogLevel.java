package app.editor4;

import app.editor.TouchUtils;
import dp.g0_2;
import qp.a_2;

public final class SetWarningLogLevel implements a_2 {
    @Override
    public final Object invoke() {
        // Passes the fixed code 6 and reads no controller state.
        TouchUtils.performEditAction(6);
        return g0_2.a;
    }
}
