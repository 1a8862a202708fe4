/*
 * Observer for save UI state on a BodyAutoAdjustFragment. While saving, it sets keepAlive and
 * starts the preview helper's countdown with a CountDownListener. Otherwise it clears keepAlive,
 * stops the countdown and hides loading. Updates are ignored when the fragment is detached or its
 * adjust view model is busy.
 */
package app.ui.edit;

import com.alnolix.midaza.utils.normal.CountdownObserver;
import editviewmodel.SaveViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ToggleCallback implements Function1 {
    public final BodyAutoAdjustFragment owner;

    public ToggleCallback(BodyAutoAdjustFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object p0) {
        SaveViewModel.SaveUIState state = (SaveViewModel.SaveUIState) p0;
        BodyAutoAdjustFragment fragment = this.owner;

        boolean added = fragment.isAdded();
        // previewHelper is read before the isAdded check but used only after both checks pass.
        CountdownObserver previewHelper = fragment.previewHelper;
        if (!added) return Unit.INSTANCE;

        boolean busy = fragment.getAdjustViewModel().busy;
        if (busy) return Unit.INSTANCE;

        if (state.saving) {
            fragment.keepAlive = true;
            CountDownListener listener = new CountDownListener(fragment);
            previewHelper.startCountdown(listener);
        } else {
            fragment.keepAlive = false;
            previewHelper.stopCountdown();
            fragment.setLoadingVisible(false);
        }

        return Unit.INSTANCE;
    }
}
