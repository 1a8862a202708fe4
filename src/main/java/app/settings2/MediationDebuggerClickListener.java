/*
 * Test screen button that opens the AppLovin mediation debugger. It is debounced through the
 * shared TimingState.startTime, so a click within 300 ms of the last guarded click anywhere is
 * ignored.
 */
package app.settings2;

import android.view.View;

import com.applovin.sdk.AppLovinSdk;
import com.alnolix.midaza.utils.normal.TimingState;

public final class MediationDebuggerClickListener implements View.OnClickListener {

    public final TestModeFragment owner;

    public MediationDebuggerClickListener(TestModeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        long now = System.currentTimeMillis();
        if (Math.abs(now - TimingState.startTime) >= 300L) {
            TimingState.startTime = now;
            AppLovinSdk.getInstance(owner.getContext()).showMediationDebugger();
        }
    }
}
