/*
 * Click handler for the expand screen. When the fragment is clickable, the shared 300 ms
 * TimingState debounce allows it and the expand view model's texture is ready, it sets the
 * removing flag and starts the expand.
 */
package app.ui.edit;

import android.view.View;

import com.alnolix.midaza.utils.normal.TimingState;

public final class ToggleClickListener implements View.OnClickListener {
    public final AiExpandFragment fragment;

    public ToggleClickListener(AiExpandFragment aiExpandFragment) {
        this.fragment = aiExpandFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AiExpandFragment aiExpandFragment = this.fragment;
        if (aiExpandFragment.isClickable()) {
            long currentTimeMillis = System.currentTimeMillis();
            if (Math.abs(currentTimeMillis - TimingState.startTime) >= 300) {
                // The timestamp is taken before the texture check, so a click while the texture
                // isn't ready still uses up the window.
                TimingState.startTime = currentTimeMillis;
                if (aiExpandFragment.getExpandViewModel().isTextureReady()) {
                    // The flag is set before startExpand is called.
                    aiExpandFragment.getExpandViewModel().setRemoving(true);
                    aiExpandFragment.getExpandViewModel().startExpand();
                }
            }
        }
    }
}
