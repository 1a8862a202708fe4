/*
 * Kotlin function that takes the clicked View. Unless the click comes within 300 ms of the last
 * accepted click in TimingState, it passes true to j on the labelClicked state of the remove
 * fragment's view model. It returns Unit in both cases.
 */
package app.coordinator;

import android.view.View;

import com.alnolix.midaza.utils.normal.TimingState;

public final class ThrottledLabelClick implements kotlin.jvm.functions.Function1 {
    public final CoordinatorRemoveFragment owner;

    public ThrottledLabelClick(CoordinatorRemoveFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        View view = (View) obj;
        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime- TimingState.startTime)>= 300L) {
            TimingState.startTime = currentTime;
            owner.getViewModel().uiState.labelClicked.j(Boolean.TRUE);
        }
        return kotlin.Unit.INSTANCE;
    }
}
