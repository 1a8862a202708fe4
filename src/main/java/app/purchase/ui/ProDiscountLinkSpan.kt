/*
 * Clickable span that opens the terms of use through the fragment after the shared 300 ms
 * debounce.
 */
package app.purchase.ui

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.alnolix.midaza.utils.normal.TimingState
import kotlin.math.abs

/** Terms of Use 链接跳转 */
internal class ProDiscountLinkSpan(
    private val fragment: ProDiscountFragment
) : ClickableSpan() {
    override fun onClick(widget: View) {
        val time = System.currentTimeMillis()
        if (abs(time - TimingState.startTime) >= 300L) {
            TimingState.startTime = time
            fragment.openTermsOfUse(fragment)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        // Skipping super means ClickableSpan's default link colour and underline are not applied,
        // and the text keeps its own paint.
        ds.isUnderlineText = false
    }
}
