/*
 * Pauses the search sheet's hint rotation while its field has focus and schedules it again when
 * focus leaves.
 */
package app.ui.edit;

import android.view.View;

import kotlin.text.Regex;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final /* synthetic */ FunctionSearchSheet owner;

    public /* synthetic */ FocusChangeListener(FunctionSearchSheet functionSearchSheet) {
        this.owner = functionSearchSheet;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        Regex regex = FunctionSearchSheet.digitPattern;
        FunctionSearchSheet functionSearchSheet = this.owner;
        if (hasFocus) {
            // Removing the hintRotator callbacks from the sheet's handler drops any queued
            // rotation step.
            functionSearchSheet.getHandler().removeCallbacks(functionSearchSheet.hintRotator);
            return;
        }
        functionSearchSheet.scheduleHintRotation();
    }
}
