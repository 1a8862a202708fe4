/*
 * Debounced click for the AI enhance screen that requests enhancement only while the fragment's
 * btnVisible flag is set. A click that passes the 300 ms check updates TimingState even when
 * btnVisible is false, so it still blocks clicks for the next 300 ms.
 */
package app.coordinator;

import android.view.View;

import com.alnolix.midaza.utils.normal.TimingState;

public final class ToggleClickListener implements View.OnClickListener {
    public final CoordinatorAiEnhanceFragment owner;

    public ToggleClickListener(CoordinatorAiEnhanceFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime- TimingState.startTime)>= 300L) {
            TimingState.startTime = currentTime;
            CoordinatorAiEnhanceFragment fragment = owner;
            if (fragment.btnVisible) {
                fragment.requestEnhance();
            }
        }
    }
}
