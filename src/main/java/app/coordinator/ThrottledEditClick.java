/*
 * Debounced click handler for the sticker apply screen. It shows the apply bubble tip and then
 * clears the adjust tip, at most once per 300 ms across all listeners that share TimingState.
 */
package app.coordinator;

import android.view.View;

import com.alnolix.midaza.utils.normal.TimingState;

public final class ThrottledEditClick implements View.OnClickListener {
    public final StickerApplyFragment owner;

    public ThrottledEditClick(StickerApplyFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime- TimingState.startTime)>= 300L) {
            TimingState.startTime = currentTime;
            StickerApplyFragment fragment = owner;
            fragment.showApplyBubbleTip();
            fragment.clearAdjustTip();
        }
    }
}
