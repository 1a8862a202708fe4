/*
 * Clickable text span that runs its action at most once per 300 ms and draws its text without an
 * underline.
 */
package app.purchase.ui

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.alnolix.midaza.utils.normal.TimingState
import kotlin.math.abs

internal class DebouncedClickSpan(
    private val action: () -> Unit,
) : ClickableSpan() {
    // Clicks within 300 ms of the last accepted one are ignored
    override fun onClick(widget: View) {
        val currentTime = System.currentTimeMillis()
        // The timestamp is kept in the shared TimingState, so other code using it shares the same
        // 300 ms window. abs also lets a click through if the clock has moved back 300 ms or more.
        if (abs(currentTime - TimingState.startTime) >= 300) {
            TimingState.startTime = currentTime
            action.invoke()
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
