/*
 * Debounced menu click for the sticker apply screen. Once the shared 300 ms TimingState check
 * passes, it hands true to the view model's menuClickEvent through j, then shows the apply bubble
 * tip and clears the adjust tip.
 */
package app.coordinator;

import android.view.View;

import com.alnolix.midaza.utils.normal.TimingState;

public final class ThrottledMenuClick implements View.OnClickListener {
    public final StickerApplyFragment owner;

    public ThrottledMenuClick(StickerApplyFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime- TimingState.startTime)>= 300L) {
            TimingState.startTime = currentTime;
            StickerApplyFragment fragment = owner;
            fragment.getViewModel().menuClickEvent.j(Boolean.TRUE);
            fragment.showApplyBubbleTip();
            fragment.clearAdjustTip();
        }
    }

}
