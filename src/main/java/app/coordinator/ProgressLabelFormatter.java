/*
 * Formats seek-bar progress as the value times 25 with trailing zeros trimmed. For example, 0.5
 * gives the text 12.5 before trimming.
 */
package app.coordinator;

import com.alnolix.midaza.utils.CommonUtils2;

import com.alnolix.midaza.widget.seekbar.BubbleSeekBar;

public final class ProgressLabelFormatter implements BubbleSeekBar.ProgressFormatter {
    @Override
    public final String formatProgress(float progress) {
        return CommonUtils2.trimTrailingZeros(String.valueOf(progress * 25));
    }
}
