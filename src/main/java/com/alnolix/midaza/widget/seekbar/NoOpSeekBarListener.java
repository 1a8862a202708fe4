/*
 * Implements both BubbleSeekBar callbacks as empty final methods, for callers that need a listener
 * that ignores progress and state changes.
 */
package com.alnolix.midaza.widget.seekbar;

public class NoOpSeekBarListener implements BubbleSeekBar.OnProgressChangedListener {
    @Override
    public final void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
    }

    @Override
    public final void onStateChanged(boolean state) {
    }
}
