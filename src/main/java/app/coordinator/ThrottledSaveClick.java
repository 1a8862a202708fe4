/*
 * Click listener that only clears the sticker apply fragment's adjust tip, and only when at least
 * 300 ms have passed since the stamp shared in TimingState.
 */
package app.coordinator;

import android.view.View;

import com.alnolix.midaza.utils.normal.TimingState;

public final class ThrottledSaveClick implements View.OnClickListener {
    public final StickerApplyFragment owner;

    public ThrottledSaveClick(StickerApplyFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime- TimingState.startTime)>= 300L) {
            TimingState.startTime = currentTime;
            owner.clearAdjustTip();
        }
    }
}
