/*
 * Formats a BubbleSeekBar label by adding an offset to the progress and appending a percent sign.
 * The offset is 85 at exactly 25, 75 at exactly 50 or 75, and 100 otherwise. So 25 gives 110, 50
 * gives 125, 75 gives 150, 0 gives 100 and 40 gives 140.
 */
package app.ui.edit;

import com.alnolix.midaza.utils.CommonUtils2;
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar;

import java.util.Arrays;

public final class PercentLabelFormatter implements BubbleSeekBar.LabelFormatter {
    @Override
    public String format(float progress) {
        float offset;
        if (progress == 25.0f) {
            offset = 85.0f;
        } else if (progress == 50.0f || progress == 75.0f) {
            offset = 75.0f;
        } else {
            offset = 100.0f;
        }
        float scaled = offset + progress;
        // String.valueOf on a float always includes a decimal point, as in "110.0", and that text
        // goes through trimTrailingZeros before formatting.
        String trimmed = CommonUtils2.trimTrailingZeros(String.valueOf(scaled));
        Object[] args = {trimmed};
        // In String.format, "%%" is a literal percent sign.
        return String.format("%s%%", Arrays.copyOf(args, args.length));
    }
}
