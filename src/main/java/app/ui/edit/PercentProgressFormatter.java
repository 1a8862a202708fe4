/*
 * Formats a BubbleSeekBar value as a percent label after adding an offset to the value.
 */
package app.ui.edit;

import com.alnolix.midaza.utils.CommonUtils2;
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar;

import java.util.Arrays;

public final class PercentProgressFormatter implements BubbleSeekBar.Formatter {
    // Maps the slider stops to the percentage shown in the bubble.
    @Override
    public final String format(float f) {
        // The comparisons are exact float comparisons. 25 shows 110%, 50 shows 125% and 75 shows
        // 150%. Any other value, including 0, 100 or 25.5, gets 100 added, so 0 shows 100%.
        if (f == 25.0f) {
            f += 85.0f;
        } else if (f == 50.0f || f == 75.0f) {
            f += 75.0f;
        } else {
            f += 100.0f;
        }
        // String.valueOf gives 110.0 for 110, and that text goes through trimTrailingZeros before
        // the percent sign is appended.
        String value = String.valueOf(f);
        return String.format("%s%%", Arrays.copyOf(new Object[]{CommonUtils2.trimTrailingZeros(value)}, 1));
    }
}
