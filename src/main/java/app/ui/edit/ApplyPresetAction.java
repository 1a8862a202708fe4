/*
 * Callback that resets the hair screen and enters hair editing. It shows loading, clears and stops
 * the undo session, halts any GL touch operation, resets the reward view model, enters hair edit
 * and finally notifies an optional completion callback. The Boolean argument is cast but never
 * read.
 */
package app.ui.edit;

import com.alnolix.midaza.widget.gl_touch.GLTouchManager;

import app.history.UndoRedoController;

public final class ApplyPresetAction implements kotlin.jvm.functions.Function1 {
    public final HairFragment presenter;

    public ApplyPresetAction(HairFragment hairFragment) {
        this.presenter = hairFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        Boolean bool = (Boolean) obj;
        HairFragment hairFragment = this.presenter;
        hairFragment.setLoading(true);
        UndoRedoController undoRedoController = hairFragment.undoManager;
        undoRedoController.clearSession();
        undoRedoController.stopSession();
        GLTouchManager.getInstance().stopOperation();
        hairFragment.getRewardViewModel().reset();
        hairFragment.enterHairEdit();
        var callback = hairFragment.callback;
        // The completion callback is optional. When it is null, the reset still happens but
        // nothing is notified.
        if (callback != null) {
            callback.onComplete();
        }
        return kotlin.Unit.INSTANCE;
    }
}
