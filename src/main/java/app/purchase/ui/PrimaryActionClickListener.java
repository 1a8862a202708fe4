/*
 * On a debounced click, hands the discount fragment's primary action to its retain-or-exit logic.
 */
package app.purchase.ui;

import android.view.View;

import com.alnolix.midaza.utils.normal.TimingState;

public final class PrimaryActionClickListener implements View.OnClickListener {
    public final ProDiscountFragment owner;

    public PrimaryActionClickListener(ProDiscountFragment fragment) {
        this.owner = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // This is the same shared 300 ms window, so a fast second tap cannot trigger the action
        // twice.
        if (Math.abs(currentTimeMillis - TimingState.startTime) >= 300) {
            TimingState.startTime = currentTimeMillis;
            ProDiscountFragment fragment = this.owner;
            fragment.showRetainOrExit();
        }
    }
}
